/*
 * Picks a reader from a file's extension and parses the file into a Document.
 */
package com.fenvotia.parser.track;

public class Launcher {

  public static void main(String[] args) {
    String path = "F:\\工作文档\\项目\\检测管理系统\\数据\\钢筋\\2.r66";
    new Launcher().parse(path);
  }

  /**
   * Returns the position of the extension in the list, ignoring case, or -1; for example, "R66"
   * gives 6.
   */
  int formatIndex(String suffixName) {
    String[] types = {"ZRW", "801", "650", "TXT", "R80", "R65", "R66"};
    suffixName = suffixName.toUpperCase();
    int loadMode = -1;
    for (int i = 0; i < types.length; i++) {
      if (suffixName.equalsIgnoreCase(types[i])) {
        loadMode = i;
        break;
      }// end if
    }// end for
    return loadMode;
  }

  /**
   *
   * @param filePath
   *          : 文件绝对路径（完整文件名）
   */
  public Document parse(String filePath) {
    Document result = new Document();
    ZrwReader reader = null;
    try {
      int firstPos = filePath.lastIndexOf('.');
      if (firstPos >= 0) {
        String suffixName = filePath.substring(firstPos + 1, filePath.length());
        int loadMode = formatIndex(suffixName);
        // Index 0 ("ZRW") and unknown extensions are skipped and leave an empty Document. A path
        // without a dot is handled the same way.
        boolean isValid = loadMode >= 1;
        if (isValid) {
          reader = new ZrwReader();
          reader.loadMode = loadMode;
          reader.filePath = filePath;
          reader.project = result;
          reader.dispatchLoad();
        }
      }
    } catch (Exception e) {
      // Any failure during loading returns null rather than the partly filled Document.
      e.printStackTrace();
      return null;
    }
    return result;
  }
}
