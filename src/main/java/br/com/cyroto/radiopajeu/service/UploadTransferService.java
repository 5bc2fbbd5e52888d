/*
 * Puts one file into S3 on a new thread and reports the outcome on the main thread. sendFile makes
 * sure the shared Cognito credentials exist, splits the S3 path into bucket and key, builds a
 * fresh S3 client with path-style access and uploads with a single putObject. Any exception is
 * logged and turned into "ERROR".
 */
package br.com.cyroto.radiopajeu.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import br.com.cyroto.radiopajeu.models.CognitoSettings;

import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;

import java.io.File;

/**
 * Uploads one local file to S3 with the Cognito identity pool credentials.
 */
public class UploadTransferService {

    private static final String TAG = UploadTransferService.class.getName();

    public interface UploadCallback {
        void onStatus(String status);
    }

    /**
     * s3Path is "bucket/folder/.../fileName": the first segment is the bucket, the rest the key.
     * The upload runs on a worker thread; the callback gets "COMPLETED" or "ERROR" on the main
     * thread.
     */
    public void sendFile(String s3Path, String localPath, Context context, UploadCallback callback) {
        CognitoClientManager.init(context);
        // Bound to the main looper, so the callback runs on the UI thread whichever thread calls
        // sendFile.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String status;
            try {
                // Example: "radio-bucket/posts/a.jpg" gives slash 12, bucket "radio-bucket" and
                // key "posts/a.jpg". With no slash, indexOf gives -1, substring(0, -1) throws, and
                // the catch reports ERROR.
                int slash = s3Path.indexOf('/');
                AmazonS3Client s3 = new AmazonS3Client(CognitoClientManager.getCredentials(),
                        Region.getRegion(CognitoSettings.getCognitoRegion()));
                // Path-style access puts the bucket in the URL path instead of the host name.
                s3.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
                s3.putObject(s3Path.substring(0, slash), s3Path.substring(slash + 1), new File(localPath));
                status = "COMPLETED";
            } catch (Exception e) {
                Log.e(TAG, "sendFile: ", e);
                status = "ERROR";
            }
            // Copied to an effectively final local because the lambda cannot capture status, which
            // is assigned in two branches.
            final String result = status;
            main.post(() -> callback.onStatus(result));
        }).start();
    }
}
