/*
 * Stand-in backend (see StubServer): meetings (ServiceMis.asmx). The seeded "meetings" and their
 * invitees ("meetingUsers": MeetingId, UserId, IsSigned, SignTime, ReplaceFullName, ReplacePhone):
 * a user lists the meetings they are invited to, with the invitees of their unit; signs in; or
 * names another person who attends in their place. GetWordPreview gives a Word document of
 * "wordDocuments" as the HTML it renders to, and each meeting's picture is served under its Photo
 * path.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;

import javax.imageio.ImageIO;

final class MeetingRoutes {
    private static final String PATH = "/app.ws/ServiceMis.asmx/";
    private static final String SIGNED_OUT = "登录已失效，请重新登录";

    private MeetingRoutes() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.asmx(PATH + "GetMeetingList", r -> meetingList(server, r.json()));
        server.asmx(PATH + "MeetingSign", r -> sign(store, r.json()));
        server.asmx(PATH + "MeetingOtherConfirm", r -> otherConfirm(store, r.json()));
        server.asmx(PATH + "GetWordPreview", r -> wordPreview(store, r.json()));
        byte[] picture = picture();
        for (JSONObject meeting : store.find("meetings", m -> true)) {
            server.raw("/app.ws/" + meeting.getString("Photo"), r -> picture);
        }
    }

    /** {Token}: the meetings the user is invited to, each with the invitees of the user's unit. */
    static JSONObject meetingList(StubServer server, JSONObject param) {
        JSONObject user = LoginRoutes.userOf(server.store, param.getString("Token"));
        if (user == null) {
            return StubServer.xsResult(false, SIGNED_OUT, null);
        }
        String unit = unit(user);
        JSONArray meetings = new JSONArray();
        for (JSONObject invite : server.store.find("meetingUsers", i -> i.getString("UserId").equals(user.getString("UserId")))) {
            String meetingId = invite.getString("MeetingId");
            JSONObject meeting = new JSONObject(new LinkedHashMap<>(
                    server.store.first("meetings", m -> m.getString("MeetingId").equals(meetingId))));
            meeting.put("Photo", server.baseUrl() + "/app.ws/" + meeting.getString("Photo"));
            JSONArray users = new JSONArray();
            for (JSONObject other : server.store.find("meetingUsers", i -> i.getString("MeetingId").equals(meetingId))) {
                JSONObject person = server.store.first("users", u -> u.getString("UserId").equals(other.getString("UserId")));
                if (unit(person).equals(unit)) {
                    users.add(invitee(other, person));
                }
            }
            meeting.put("Users", users);
            meetings.add(meeting);
        }
        return StubServer.xsResult(true, "", meetings);
    }

    /** {Token, MeetingId}: signs the user in, unless signed already or someone attends instead. */
    static JSONObject sign(Store store, JSONObject param) {
        JSONObject user = LoginRoutes.userOf(store, param.getString("Token"));
        JSONObject invite = user == null ? null : invite(store, param.getString("MeetingId"), user);
        if (invite == null) {
            return StubServer.xsResult(false, user == null ? SIGNED_OUT : "您未受邀参加该会议", null);
        }
        synchronized (store) {
            if (invite.getBooleanValue("IsSigned")) {
                return StubServer.xsResult(false, "您已签到", null);
            }
            if (!invite.getString("ReplaceFullName").isEmpty()) {
                return StubServer.xsResult(false, "已登记由" + invite.getString("ReplaceFullName") + "代替参会，不能本人签到", null);
            }
            invite.put("IsSigned", true);
            invite.put("SignTime", DeviceRoutes.now(store));
        }
        return StubServer.xsResult(true, "签到成功", invite.getString("SignTime"));
    }

    /** {Token, MeetingId, FullName, Phone}: the person who attends in the user's place. */
    static JSONObject otherConfirm(Store store, JSONObject param) {
        JSONObject user = LoginRoutes.userOf(store, param.getString("Token"));
        JSONObject invite = user == null ? null : invite(store, param.getString("MeetingId"), user);
        if (invite == null) {
            return StubServer.xsResult(false, user == null ? SIGNED_OUT : "您未受邀参加该会议", null);
        }
        String fullName = param.getString("FullName");
        String phone = param.getString("Phone");
        if (fullName == null || fullName.trim().isEmpty() || phone == null || !phone.matches("1\\d{10}")) {
            return StubServer.xsResult(false, "请填写代替参会人员的姓名和手机号", null);
        }
        synchronized (store) {
            if (invite.getBooleanValue("IsSigned")) {
                return StubServer.xsResult(false, "您已签到，不能由他人代替参会", null);
            }
            invite.put("ReplaceFullName", fullName.trim());
            invite.put("ReplacePhone", phone);
        }
        return StubServer.xsResult(true, "登记成功", invitee(invite, user));
    }

    /** {Token, FileName}: the document's title and its HTML. */
    static JSONObject wordPreview(Store store, JSONObject param) {
        if (LoginRoutes.userOf(store, param.getString("Token")) == null) {
            return StubServer.xsResult(false, SIGNED_OUT, null);
        }
        JSONObject document = store.first("wordDocuments", d -> d.getString("FileName").equals(param.getString("FileName")));
        if (document == null) {
            return StubServer.xsResult(false, "文档不存在", null);
        }
        JSONObject preview = new JSONObject(new LinkedHashMap<>());
        preview.put("Title", document.getString("Title"));
        preview.put("Html", document.getString("Html"));
        return StubServer.xsResult(true, "", preview);
    }

    private static JSONObject invite(Store store, String meetingId, JSONObject user) {
        return store.first("meetingUsers", i -> i.getString("MeetingId").equals(meetingId)
                && i.getString("UserId").equals(user.getString("UserId")));
    }

    private static JSONObject invitee(JSONObject invite, JSONObject person) {
        JSONObject user = new JSONObject(new LinkedHashMap<>(invite));
        user.remove("MeetingId");
        user.put("FullName", person.getString("FullName"));
        return user;
    }

    /** The member code: the first four characters of the user's MemberInfoStr. */
    private static String unit(JSONObject user) {
        return user.getString("MemberInfoStr").substring(0, 4);
    }

    /** The meetings' picture: a PNG in one colour. */
    private static byte[] picture() {
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, 0x90A4AE);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
