package cn.domob.android.ads;

/**
 * Stand-in for the Domob ad SDK's AdManager (an ad service, not rebuilt): only its error codes.
 */
public class AdManager {
    public enum ErrorCode {
        INVALID_ID
    }
}
