/*
 * Maps a file path's extension to a format index. For recognised extensions other than the first
 * in the table, it hands the path to a RebarFileReader, which fills a new RebarModel.
 */
package app.rebar;

/**
 * 钢筋文件加载器
 *
 */
public class RebarLoader {

    /**
     * Loads one fixed local file and discards the resulting model.
     */
    public static void main(String[] args) {
        String testFile = "F:\\工作文档\\项目\\检测管理系统\\数据\\钢筋\\2.r66";
        new RebarLoader().load(testFile);
    }

    /**
     * Returns the position of ext in the table, compared without case, or -1 when it is absent;
     * for example "r66" gives 6.
     */
    int extensionIndex(String ext) {
        String[] exts = new String[] { "ZRW", "801", "650", "TXT", "R80", "R65", "R66" };
        String currExt = ext.toUpperCase();
        for (int i = 0; i < exts.length; i++) {
            if (currExt.equalsIgnoreCase(exts[i])) {
                return i;
            }
        }
        return -1;
    }

    public RebarModel load(String filePath) {
        var model = new RebarModel();
        try {
            int extPos = filePath.lastIndexOf('.');
            if (extPos >= 0) {
                int ext = extensionIndex(filePath.substring(extPos + 1, filePath.length()));
                // Index 0 (ZRW) and unknown extensions (-1) skip parsing, so load returns an empty
                // model rather than null.
                if (ext >= 1) {
                    // 读取文件信息
                    var reader = new RebarFileReader();
                    reader.formatType = ext;
                    reader.filePath = filePath;
                    reader.output = model;
                    reader.parseByFormat();
                }
            }
            return model;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
