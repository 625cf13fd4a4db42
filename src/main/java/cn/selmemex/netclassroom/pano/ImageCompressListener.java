/*
 * Listens to image compression and uploads the batch to OSS once compression ends. Each success
 * records a compressed file path. When the number of paths equals the number of source images, it
 * requests STS token info through Logic with the activity's living token, builds an OSS client
 * from it, resets the activity's upload cursor and URL list, and hands the compressed paths to the
 * activity's postToOss. On the first compression error it runs the same token-and-upload sequence
 * with the original images instead.
 */
package cn.selmemex.netclassroom.pano;

import cn.selmemex.netclassroom.R;
import cn.selmemex.netclassroom.logic.Logic;
import cn.selmemex.netclassroom.pano.entity.StsTokenInfoBean;
import cn.selmemex.netclassroom.pano.entity.StstokeninfoRet;
import cn.selmemex.netclassroom.utils.ToastUtil;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;

import java.io.File;
import java.util.List;

import top.zibin.luban.OnCompressListener;

class ImageCompressListener implements OnCompressListener {
    final PanoLivingActivity activity;
    /**
     * Collects compressed file paths from onSuccess; its size is compared with imageList to decide
     * when to upload.
     */
    final List pathList;
    /**
     * Source images: their count sets how many successes start the upload, and they are what gets
     * uploaded after a compression error.
     */
    final List imageList;
    /**
     * Set by the first onError so that later errors in the same batch do not start another token
     * request and upload.
     */
    private boolean originalsUploadStarted;

    ImageCompressListener(final PanoLivingActivity activity, final List pathList, final List imageList) {
        this.activity = activity;
        this.pathList = pathList;
        this.imageList = imageList;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(File file) {
        pathList.add(file.getAbsolutePath());
        // For three source images, only the third onSuccess makes the sizes equal and starts the
        // upload.
        if (imageList.size() == pathList.size()) {
            Logic.get().getOssInfo(activity.living_token, new Logic.StsTokenInfoResult() {
                @Override
                public void onResDataResult(StstokeninfoRet stsTokenInfo) {
                    // A null reply or null data ends here silently: nothing is uploaded and no
                    // toast is shown.
                    if (stsTokenInfo != null) {
                        StsTokenInfoBean bean = stsTokenInfo.getData();
                        if (bean != null) {
                            OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(bean.getAccessKeyId(), bean.getAccessKeySecret(), bean.getSecurityToken());
                            ClientConfiguration conf = new ClientConfiguration();
                            // 15 * 1000 ms gives a 15-second limit, in the same units as the
                            // socket timeout below.
                            conf.setConnectionTimeout(15 * 1000); // 连接超时
                            conf.setSocketTimeout(15 * 1000); // socket超时
                            conf.setMaxConcurrentRequest(8); // 最大并发请求数
                            conf.setMaxErrorRetry(2); // 失败后最大重试次数

                            OSSClient mOSSService = new OSSClient(activity.getApplicationContext(), bean.getEndpoint(), provider, conf);
                            // Resets the activity's shared cursor and URL list so this batch
                            // starts from the first path with no URLs from earlier uploads.
                            activity.curUploadIndex = 0;
                            activity.imgUrls.clear();
                            // The object key prefix is objPrefix followed directly by pathPrefix,
                            // with no separator added.
                            String pathPrefix = bean.getObjPrefix() + bean.getPathPrefix();
                            activity.postToOss(bean.getBucket(), pathPrefix, mOSSService, pathList);
                        }
                    }
                }

                @Override
                public void onFailed() {
                    // If the token request fails, the user gets only a network-error toast and the
                    // images are not uploaded.
                    ToastUtil.show(activity.context, R.string.net_connect_error);
                }
            });
        }
    }

    @Override
    public void onError(Throwable e) {
        // 压缩失败时上传原图
        if (originalsUploadStarted) {
            return;
        }
        // The flag is set before the request starts, so errors that arrive while it is pending
        // return early.
        originalsUploadStarted = true;
        Logic.get().getOssInfo(activity.living_token, new Logic.StsTokenInfoResult() {
            @Override
            public void onResDataResult(StstokeninfoRet stsTokenInfo) {
                if (stsTokenInfo != null) {
                    StsTokenInfoBean bean = stsTokenInfo.getData();
                    if (bean != null) {
                        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(bean.getAccessKeyId(), bean.getAccessKeySecret(), bean.getSecurityToken());
                        ClientConfiguration conf = new ClientConfiguration();
                        conf.setConnectionTimeout(15 * 1000); // 连接超时
                        conf.setSocketTimeout(15 * 1000); // socket超时
                        conf.setMaxConcurrentRequest(8); // 最大并发请求数
                        conf.setMaxErrorRetry(2); // 失败后最大重试次数

                        OSSClient mOSSService = new OSSClient(activity.getApplicationContext(), bean.getEndpoint(), provider, conf);
                        activity.curUploadIndex = 0;
                        activity.imgUrls.clear();
                        String pathPrefix = bean.getObjPrefix() + bean.getPathPrefix();
                        // Passes imageList, the uncompressed originals, instead of pathList.
                        activity.postToOss(bean.getBucket(), pathPrefix, mOSSService, imageList);
                    }
                }
            }

            @Override
            public void onFailed() {
                ToastUtil.show(activity.context, R.string.net_connect_error);
            }
        });
    }
}
