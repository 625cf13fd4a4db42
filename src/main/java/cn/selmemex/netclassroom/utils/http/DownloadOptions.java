/*
 * Holds two settings that a Downloader creates with these defaults in its constructor: whether to
 * download a file again when it already exists (off by default), and a pre-create size lower limit
 * in bytes.
 */
package cn.selmemex.netclassroom.utils.http;

public class DownloadOptions
{
    private boolean isDownloadEvenIfExisted;
    private int mDownloadPreCreateLowerLimit;

    public DownloadOptions()
    {
        isDownloadEvenIfExisted = false;
        // 10*1024*1024 is 10,485,760 bytes; as an int, the limit cannot exceed 2,147,483,647
        // bytes.
        mDownloadPreCreateLowerLimit = 10*1024*1024;    //10M
    }

    public boolean isDownloadEvenIfExisted() {
        return isDownloadEvenIfExisted;
    }

    public void setDownloadEvenIfExisted(boolean downloadEvenIfExisted) {
        isDownloadEvenIfExisted = downloadEvenIfExisted;
    }

    /**
     * 获取预先创建的大小下限，默认为10M
     */
    public int getDownloadPreCreateLowerLimit() {
        return mDownloadPreCreateLowerLimit;
    }

    /**
     * 设置预先创建的大小下限，默认为10M
     * @param lowerLimit  下限，单位：字节
     */
    public void setDownloadPreCreateLowerLimit(int lowerLimit) {
        this.mDownloadPreCreateLowerLimit = lowerLimit;
    }
}
