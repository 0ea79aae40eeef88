/*
 * Carries three file paths, an input PDF, an output PDF and an input picture, as a mutable value
 * object with getters and setters.
 */
package com.ixratia.next.app.utils;

public class PdfPathInfo {
    private  String inPdfFilePath;
    //	输出pdf文件路径
    private  String outPdfFilePath;
    private String inPicFilePath;

    /**
     * Leaves all three paths null; only code in this package can call it, and the setters fill the
     * fields afterwards.
     */
    PdfPathInfo(){

    }
    public PdfPathInfo(String inPdfFilePath, String outPdfFilePath,
                       String inPicFilePath) {
        this.inPdfFilePath = inPdfFilePath;
        this.outPdfFilePath = outPdfFilePath;
        this.inPicFilePath = inPicFilePath;
    }

    public String getInPdfFilePath() {
        return inPdfFilePath;
    }

    public void setInPdfFilePath(String inPdfFilePath) {
        this.inPdfFilePath = inPdfFilePath;
    }

    public String getOutPdfFilePath() {
        return outPdfFilePath;
    }

    public void setOutPdfFilePath(String outPdfFilePath) {
        this.outPdfFilePath = outPdfFilePath;
    }

    public String getInPicFilePath() {
        return inPicFilePath;
    }

    public void setInPicFilePath(String inPicFilePath) {
        this.inPicFilePath = inPicFilePath;
    }

}
