/*
 * Builds reply packets for incoming Request2 messages. Each build method first calls
 * newPacketFromHeader, which returns null unless header flag bit 0x10 is set, and otherwise seeds
 * type, command and param from the header. The method then writes a payload and echoes the
 * request's sequence byte and six address bytes. Payloads are a 32-byte name field with a trailer,
 * a list selection, a length-prefixed JSON text, an MD5 session key, or zero bytes. escapeJson,
 * md5Hex and toLittleEndianBytes support the JSON and session builders.
 */
package app.protocol.receive;

import app.protocol.model.Packet;
import app.protocol.model.Request2;
import com.fenvotia.parser.codec.ByteConverter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class PacketBuilder {
    /**
     * Replies with a session key: the MD5 hex of a number derived from the first content byte,
     * joined by an underscore to the content id. The reply is null if the header lacks bit 0x10 or
     * if UTF-8 encoding fails.
     */
    public static Packet buildSessionPacket(Request2 req) {
        Packet response = newPacketFromHeader(req);
        if (response == null) {
            return null;
        } else {
            int first = req.content.data[0];
            // The four int terms are summed before the string join, so first = 1 gives
            // 1+256+65536+16777216 = "16843009_" + id. The byte is sign-extended, so first = -1
            // gives "-16843009_" + id.
            String sessionKey = PacketBuilder.md5Hex(first + (first << 8) + (first << 16) + (first << 24) + "_" + (int) req.content.id);
            try {
                response.data = sessionKey.getBytes("UTF-8");
                // The hex digest is always 32 characters, so the length is 32, and the byte cast
                // leaves that value unchanged.
                response.length = ((short) (byte) response.data.length);
                // Echoes the sequence byte at raw[16] and copies raw[8..13] into the reply
                // address. Every builder repeats these two steps.
                response.sequence = req.raw[16];
                System.arraycopy(req.raw, 8, response.address, 0, 6);
                return response;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Payload is the prefix byte plus a two-byte marker or an id list. mode -1, or every id
     * selected (totalCount equals selected.length), gives 0xFF 0xFF. No ids gives 0x00 0x00. Any
     * other case gives the count followed by each id.
     */
    public static Packet buildListPacket(Request2 req, int mode, byte prefix, int totalCount, int[] selected) {
        Packet response = PacketBuilder.newPacketFromHeader(req);
        if (response == null) {

        } else {
            ArrayList<Byte> payload = new ArrayList<>();
            payload.add(prefix);
            int index = 0;
            if (mode != -1) {
                // The empty check comes before the totalCount comparison, so an empty selection
                // with totalCount 0 still yields 0x00 0x00, not 0xFF 0xFF.
                if (selected == null || selected.length <= 0) {
                    payload.add(Byte.valueOf((byte) 0));
                    payload.add(Byte.valueOf((byte) 0));
                } else if (totalCount != selected.length) {
                    // count followed by every selected id, each as a short
                    byte[] encoded = ByteConverter.shortToBytes(((short) selected.length), true);
                    int i;
                    for (i = 0; i < encoded.length; ++i) {
                        payload.add(Byte.valueOf(encoded[i]));
                    }

                    // Each id is cast to short, which keeps only its low 16 bits, so 70000 is
                    // written as 4464.
                    for (i = 0; i < selected.length; ++i) {
                        encoded = ByteConverter.shortToBytes(((short) selected[i]), true);
                        for (int j = 0; j < encoded.length; ++j) {
                            payload.add(Byte.valueOf(encoded[j]));
                        }
                    }
                } else {
                    payload.add(Byte.valueOf((byte) -1));
                    payload.add(Byte.valueOf((byte) -1));
                }
            } else {
                payload.add(Byte.valueOf((byte) -1));
                payload.add(Byte.valueOf((byte) -1));
            }

            response.sequence = req.raw[16];
            System.arraycopy(req.raw, 8, response.address, 0, 6);
            // Example: prefix 5, selected {3,7}, totalCount 10. The payload is the prefix, the
            // count 2, then 3 and 7, each taking as many bytes as shortToBytes returns, so 7 bytes
            // if it returns two.
            response.length = ((short) payload.size());
            response.data = new byte[payload.size()];
            int size = payload.size();
            for (; index < size; ++index) {
                response.data[index] = payload.get(index).byteValue();
            }

            return response;
        }

        return null;
    }

    /**
     * Replies with one prefix byte 0, a 4-byte little-endian byte count, then a UTF-8 JSON array.
     * The array holds one object that repeats the name in three fields next to a fixed plan list.
     */
    public static Packet buildProjectScheme(Request2 req, String name) {
        Packet response = PacketBuilder.newPacketFromHeader(req);
        if (response == null) {

        } else {
            ArrayList<Byte> payload = new ArrayList<>();
            payload.add(Byte.valueOf((byte) 0));
            // Only quotes and backslashes are escaped. A null name stays null, and the string join
            // writes it into the JSON as the text "null".
            name = escapeJson(name);
            String json = "[{\"projectName\":\"" + name + "\",\"SchemeName\":\"" + name + "\"," +
                    "\"planCode\":\"" + name + "\",\"planID\":" + "0,\"planInfoList\":[{\"testType\":\"1\",\"t" +
                    "estMethod\":\"1\"},{\"testType\":\"1\",\"testMethod\":\"2\"},{\"testType\":\"1\",\"testMethod" +
                    "\":\"9\"},{\"testType\":\"2\",\"testMethod\":\"4\"},{\"testType\":\"3\",\"testMethod\":\"5\"}," +
                    "{\"testType\":\"3\",\"testMethod\":\"5\"},{\"testType\":\"4\",\"testMethod\":\"6\"}]}]";
            // The prefix counts UTF-8 bytes, not characters, so a name with multibyte characters
            // lengthens it by more than its length() for each of its three copies.
            payload.addAll(PacketBuilder.toLittleEndianBytes(json.getBytes(StandardCharsets.UTF_8).length));
            try {
                byte[] jsonBytes = json.getBytes("UTF-8");
                int count = jsonBytes.length;
                int i;
                for (i = 0; i < count; ++i) {
                    payload.add(Byte.valueOf(jsonBytes[i]));
                }

                // The length is 1 + 4 + the JSON byte count, cast to short.
                response.length = ((short) payload.size());
                response.data = new byte[payload.size()];
                for (i = 0; i < payload.size(); ++i) {
                    response.data[i] = payload.get(i).byteValue();
                }

                response.sequence = req.raw[16];
                System.arraycopy(req.raw, 8, response.address, 0, 6);
                return response;
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Layout: 32-byte name field, a zero byte, then both ints little-endian, 41 bytes in all. The
     * bytes are written into the data array the new Packet already holds, so that array must fit
     * 41 bytes.
     */
    public static Packet buildNameWithInts(Request2 req, String name, int firstValue, int secondValue) {
        Packet response = PacketBuilder.newPacketFromHeader(req);
        if (response == null) {

        } else {
            short offset = 0;
            int i;
            if (name != null) {
                // getBytes uses the platform charset. Names longer than 32 bytes are cut off and
                // shorter ones are zero-padded, so a name of exactly 32 bytes has no zero
                // terminator inside the field.
                byte[] nameBytes = name.getBytes();
                i = 0;
                while (i < 32) {
                    short next = (short) (offset + 1);
                    response.data[offset] = i < nameBytes.length ? nameBytes[i] : 0;
                    ++i;
                    offset = next;
                }
            } else {

                // A null name becomes 32 zero bytes, so later fields keep their offsets.
                i = 0;
                while (i < 32) {
                    short next = (short) (offset + 1);
                    response.data[offset] = 0;
                    ++i;
                    offset = next;
                }
            }

            response.sequence = req.raw[16];
            System.arraycopy(req.raw, 8, response.address, 0, 6);
            // a zero byte, then both values little-endian
            short next = (short) (offset + 1);
            response.data[offset] = 0;
            offset = (short) (next + 1);
            // Example: firstValue 0x01020304 puts 04 03 02 01 into data[33..36]. secondValue fills
            // data[37..40] the same way.
            response.data[next] = ((byte) (firstValue & 0xFF));
            next = (short) (offset + 1);
            response.data[offset] = ((byte) (firstValue >> 8 & 0xFF));
            offset = (short) (next + 1);
            response.data[next] = ((byte) (firstValue >> 16 & 0xFF));
            next = (short) (offset + 1);
            response.data[offset] = ((byte) (firstValue >> 24 & 0xFF));
            offset = (short) (next + 1);
            response.data[next] = ((byte) (secondValue & 0xFF));
            next = (short) (offset + 1);
            response.data[offset] = ((byte) (secondValue >> 8 & 0xFF));
            offset = (short) (next + 1);
            response.data[next] = ((byte) (secondValue >> 16 & 0xFF));
            response.data[offset] = ((byte) (secondValue >> 24 & 0xFF));
            // Offset ends at 40, so the length is 41.
            response.length = ((short) (offset + 1));
            return response;
        }

        return null;
    }

    /**
     * Layout: 32-byte name field, one byte holding the text's byte count, the text bytes, then a
     * zero byte. The text must be non-null, since getBytes is called on it directly.
     */
    public static Packet buildNameAndText(Request2 req, String name, String text) {
        Packet response = PacketBuilder.newPacketFromHeader(req);
        if (response == null) {
            return null;
        } else {
            short offset = 0;
            int i;
            if (name != null) {
                byte[] nameBytes = name.getBytes();
                i = 0;
                while (i < 32) {
                    short next = (short) (offset + 1);
                    response.data[offset] = i < nameBytes.length ? nameBytes[i] : 0;
                    ++i;
                    offset = next;
                }
            } else {

                i = 0;
                while (i < 32) {
                    short next = (short) (offset + 1);
                    response.data[offset] = 0;
                    ++i;
                    offset = next;
                }
            }

            // length-prefixed text after the 32-byte name
            byte[] textBytes = text.getBytes();
            // Only the low 8 bits of the count fit here, so text of 300 bytes is announced as 44,
            // although all 300 bytes are copied.
            response.data[offset] = ((byte) textBytes.length);
            int position = offset + 1;
            for (i = 0; i < textBytes.length; ++i) {
                response.data[position] = textBytes[i];
                ++position;
            }

            response.sequence = req.raw[16];
            System.arraycopy(req.raw, 8, response.address, 0, 6);
            response.data[position] = 0;
            // Example: text "ab" gives data[32] = 2, then 'a' and 'b' at 33 and 34, then a zero at
            // 35, for a length of 36.
            response.length = ((short) (position + 1));
            return response;
        }
    }

    /**
     * Layout: 32-byte name field, then 1 for true or 0 for false, giving a fixed length of 33.
     */
    public static Packet buildNameAndFlag(Request2 req, String name, boolean flag) {
        Packet response = PacketBuilder.newPacketFromHeader(req);
        if (response == null) {
            return null;
        } else {
            short offset = 0;
            int i;
            if (name != null) {
                byte[] nameBytes = name.getBytes();
                i = 0;
                while (i < 32) {
                    short next = (short) (offset + 1);
                    response.data[offset] = i < nameBytes.length ? nameBytes[i] : 0;
                    ++i;
                    offset = next;
                }
            } else {

                i = 0;
                while (i < 32) {
                    short next = (short) (offset + 1);
                    response.data[offset] = 0;
                    ++i;
                    offset = next;
                }
            }

            short end;
            if (flag) {
                end = (short) (offset + 1);
                response.data[offset] = 1;
            } else {
                end = (short) (offset + 1);
                response.data[offset] = 0;
            }

            response.sequence = req.raw[16];
            System.arraycopy(req.raw, 8, response.address, 0, 6);
            response.length = end;
            return response;
        }
    }

    /**
     * Layout: the two bytes shortToBytes gives for the value, then 1 or 0 for the flag, giving a
     * fixed length of 3. Only the first two encoded bytes are used, so that call must return at
     * least two.
     */
    public static Packet buildShortAndFlag(Request2 req, short value, boolean flag) {
        Packet response = PacketBuilder.newPacketFromHeader(req);
        if (response == null) {
            return null;
        } else {
            byte[] valueBytes = ByteConverter.shortToBytes(value, true);
            response.data[0] = valueBytes[0];
            short offset = (short) 1;
            response.data[offset] = valueBytes[1];
            int flagIndex = offset + 1;
            if (flag) {
                offset = ((short) (flagIndex + 1));
                response.data[flagIndex] = 1;
            } else {
                offset = ((short) (flagIndex + 1));
                response.data[flagIndex] = 0;
            }

            response.sequence = req.raw[16];
            System.arraycopy(req.raw, 8, response.address, 0, 6);
            response.length = offset;
            return response;
        }
    }

    /**
     * Prefixes each quote and backslash with a backslash, so a"b becomes a\"b. Other characters
     * pass through unchanged.
     */
    private static String escapeJson(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /**
     * Returns the MD5 digest of the string's platform-charset bytes as lowercase hex. Its only
     * caller passes digits, a minus sign and an underscore.
     */
    private static String md5Hex(String string) {
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md5.reset();
        md5.update(string.getBytes());
        byte[] messageDigest = md5.digest();
        String finalMsg = "";
        for(byte b : messageDigest){
            // Each byte is boxed as a Byte, so %02x prints its two's-complement value in two
            // digits: -1 becomes "ff" and 10 becomes "0a". The result is always 32 characters.
            finalMsg = finalMsg + String.format("%02x", b);
        }
        return finalMsg;
    }

    /**
     * Splits an int into four bytes, lowest first. 300 gives 2C 01 00 00, and -1 gives FF FF FF
     * FF.
     */
    public static List<Byte> toLittleEndianBytes(int value) {
        ArrayList<Byte> bytes = new ArrayList<Byte>();
        bytes.add(Byte.valueOf(((byte) (value & 0xFF))));
        bytes.add(Byte.valueOf(((byte) (value >> 8 & 0xFF))));
        bytes.add(Byte.valueOf(((byte) (value >> 16 & 0xFF))));
        bytes.add(Byte.valueOf(((byte) (value >> 24 & 0xFF))));
        return bytes;
    }

    /**
     * Payload is a single zero byte, the same as buildClearPacket.
     */
    public static Packet buildResetPacket(Request2 req) {
        Packet response = newPacketFromHeader(req);
        if (response == null) {
            return null;
        } else {
            response.length = (short) 1;
            response.data[0] = 0;
            response.sequence = req.raw[16];
            System.arraycopy(req.raw, 8, response.address, 0, 6);
            return response;
        }
    }

    /**
     * Layout: 32-byte name field plus a zero byte, so the length is always 33.
     */
    public static Packet buildNameOnly(Request2 req, String name) {
        Packet response = PacketBuilder.newPacketFromHeader(req);
        if (response == null) {
            return null;
        } else {
            short offset = 0;
            int i;
            if (name != null) {
                byte[] nameBytes = name.getBytes();
                i = 0;
                while (i < 32) {
                    short next = (short) (offset + 1);
                    response.data[offset] = i < nameBytes.length ? nameBytes[i] : 0;
                    ++i;
                    offset = next;
                }
            } else {

                i = 0;
                while (i < 32) {
                    short next = (short) (offset + 1);
                    response.data[offset] = 0;
                    ++i;
                    offset = next;
                }
            }

            response.sequence = req.raw[16];
            System.arraycopy(req.raw, 8, response.address, 0, 6);
            response.data[offset] = 0;
            response.length = ((short) (offset + 1));
            return response;
        }

    }

    /**
     * Writes the same layout as buildNameAndText: the name field, a one-byte text count, the text,
     * and a zero byte.
     */
    public static Packet buildNameAndTextAlt(Request2 req, String name, String textValue) {
        Packet response = PacketBuilder.newPacketFromHeader(req);
        if (response == null) {
            return null;
        } else {
            short offset = 0;
            int i;
            if (name != null) {
                byte[] nameBytes = name.getBytes();
                i = 0;
                while (i < 32) {
                    short next = (short) (offset + 1);
                    response.data[offset] = i < nameBytes.length ? nameBytes[i] : 0;
                    ++i;
                    offset = next;
                }
            } else {

                i = 0;
                while (i < 32) {
                    short next = (short) (offset + 1);
                    response.data[offset] = 0;
                    ++i;
                    offset = next;
                }
            }

            byte[] textBytes = textValue.getBytes();
            response.data[offset] = ((byte) textBytes.length);
            int position = offset + 1;
            for (i = 0; i < textBytes.length; ++i) {
                response.data[position] = textBytes[i];
                ++position;
            }

            response.sequence = req.raw[16];
            System.arraycopy(req.raw, 8, response.address, 0, 6);
            response.data[position] = 0;
            response.length = ((short) (position + 1));
            return response;
        }
    }

    public static Packet buildClearPacket(Request2 req) {
        Packet clearResponse = newPacketFromHeader(req);
        if (clearResponse == null) {
            return null;
        } else {
            clearResponse.length = (short) 1;
            clearResponse.data[0] = 0;
            clearResponse.sequence = req.raw[16];
            System.arraycopy(req.raw, 8, clearResponse.address, 0, 6);
            return clearResponse;
        }
    }

    /**
     * Payload is 16 zero bytes. The loop counter and index advance together, so the length ends at
     * 16.
     */
    public static Packet buildEmptyPayload(Request2 req) {
        Packet emptyPayload = newPacketFromHeader(req);
        if (emptyPayload == null) {
            return null;
        } else {
            emptyPayload.sequence = req.raw[16];
            System.arraycopy(req.raw, 8, emptyPayload.address, 0, 6);
            short index = 0;

            for (int n = 0; n < 16; ++n, index++) {
                emptyPayload.data[index] = 0;
            }

            emptyPayload.length = index;
            return emptyPayload;
        }
    }

    // Only requests with bit 0x10 set in the header flags get a response packet.
    private static Packet newPacketFromHeader(Request2 req) {
        // Example: flags 0x13 passes this check and gives a reply of type 3, while flags 0x03 gets
        // no reply.
        if ((req.header.flags & 16) == 0) {
            return null;
        } else {
            Packet packet = new Packet(false, true, false, false, false);
            // The low four flag bits become the reply type, and bit 0x10 itself is not copied.
            packet.type = (byte) (req.header.flags & 15);
            packet.status = 0;
            packet.command = req.header.command;
            packet.param = req.header.params[0];
            return packet;
        }
    }
}
