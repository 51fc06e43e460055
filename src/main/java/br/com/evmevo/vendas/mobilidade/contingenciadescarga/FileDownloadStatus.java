/*
 * Maps a download result to a message string resource and an icon resource. getStatusForCode scans
 * the constants in declaration order and matches on the HTTP code. Entries with an HTTP code (200,
 * 204, 404, 500, 503) can come from a server answer; the others describe situations with no answer
 * and can only be used by name. Both successful codes show the done icon, and every other entry
 * shows a warning icon, except NOT_DOWNLOADED_YET, which shows a clock.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga;

/**
 * Download twin of FileUploadStatus: maps HTTP codes to message strings and status icons. Entries
 * with a null code are never produced by getStatusForCode.
 */
public enum FileDownloadStatus {
    SUCCESS                     (200,   R.string.download_status_success,                           R.drawable.ic_done),
    CARGA_ATUALIZADA            (204,   R.string.download_status_updated,                           R.drawable.ic_done),
    NOT_DOWNLOADED_YET          (null,  R.string.download_status_not_downloaded,                    R.drawable.ic_clock_filled),
    NOT_FOUND                   (404,   R.string.download_status_not_found,                         R.drawable.ic_warning_black_24px),
    NO_ADERESS_ASSOCIATED       (null,  R.string.download_status_no_address,                        R.drawable.ic_warning_black_24px),
    /**
     * The no-connection, 500 and 503 entries reuse the upload_status strings, so editing one of
     * those texts changes both the upload and the download messages.
     */
    NO_CONNECTION               (null,  R.string.upload_status_error_no_connection,                 R.drawable.ic_warning_black_24px),
    NO_CONNECTION_WIFI_ENABLED  (null,  R.string.upload_status_error_no_connection_wifi_enabled,    R.drawable.ic_warning_black_24px),
    INTERNAL_SERVER_ERROR       (500,   R.string.upload_status_error_internal,                      R.drawable.ic_warning_black_24px),
    SERVER_UNAVAILABLE          (503,   R.string.upload_status_error_unavailable,                   R.drawable.ic_warning_black_24px);

    /**
     * Returns the entry with that code. Any unlisted code, such as 401, gives INTERNAL_SERVER_ERROR.
     */
    public static FileDownloadStatus getStatusForCode(int code) {
        for (FileDownloadStatus downloadStatus : FileDownloadStatus.values()) {
            // The null check is needed because comparing a null Integer with an int unboxes it and
            // would throw NullPointerException at NOT_DOWNLOADED_YET. For code 204 the loop passes
            // SUCCESS and returns CARGA_ATUALIZADA.
            if (downloadStatus.httpCode != null && downloadStatus.httpCode == code) {
                return downloadStatus;
            }
        }
        return INTERNAL_SERVER_ERROR;
    }

    /**
     * This is an Integer rather than an int so that entries not tied to an HTTP answer can hold
     * null.
     */
    private final Integer httpCode;
    private final int stringRes;
    private final int drawableRes;

    FileDownloadStatus(Integer httpCode, int stringRes, int drawableRes) {
        this.httpCode = httpCode;
        this.stringRes = stringRes;
        this.drawableRes = drawableRes;
    }

    public int getStringId() {
        return stringRes;
    }

    public int getDrawableId() {
        return drawableRes;
    }
}
