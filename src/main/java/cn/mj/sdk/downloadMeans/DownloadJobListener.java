package cn.mj.sdk.downloadMeans;

// Progress and state callbacks of a DownloadJob, called on its worker thread.
public interface DownloadJobListener {

    void onDownloading(DownloadJob job, long downSpeed);

    // state 4 (DownloadJob.STATE_FINISHED): the target file is complete
    void onDownloadStateChanged(DownloadJob job, int state);
}
