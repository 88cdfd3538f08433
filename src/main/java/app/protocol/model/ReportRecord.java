/*
 * Adds report index, name, title, author and path to the BaseRecord fields; reportVersion starts
 * at 0.
 */
package app.protocol.model;

/**
 *  报告信息
 *
 */
public class ReportRecord extends  BaseRecord{


    public int reportVersion = 0;
    public int reportIndex;
    public String reportName;
    public String reportTitle;
    public String reportAuthor;
    public String reportPath;
}
