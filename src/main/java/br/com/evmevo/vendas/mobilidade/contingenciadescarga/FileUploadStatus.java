/*
 * Maps upload outcomes to HTTP codes and message string resources. getStatusForCode turns a reply
 * code into a constant. It never returns the constants with a null code except UNKNOWN, its
 * fallback.
 */
package br.com.evmevo.vendas.mobilidade.contingenciadescarga;

public enum FileUploadStatus {
    SUCCESS                             (200,   R.string.upload_status_success),
    ACCEPTED                            (202,   R.string.upload_status_success),
    ZERO_ORDERS                         (null,  R.string.upload_status_success),
    ALREADY_SENT                        (409,   R.string.upload_status_error_already_sent),
    MORE_RECENT_EXISTS                  (406,   R.string.upload_status_error_more_recent),
    WRONG_DATE                          (400,   R.string.upload_status_error_date),
    UNAUTHORIZED                        (401,   R.string.upload_status_error_unauthorized),
    TIMEOUT_CONTINGENCIA_AND_EWAVE      (null,  R.string.upload_status_error_timeout_geral),
    NO_CONNECTION                       (null,  R.string.upload_status_error_no_connection),
    NO_CONNECTION_WIFI_ENABLED          (null,  R.string.upload_status_error_no_connection_wifi_enabled),
    SERVER_NOT_REACHABLE                (null,  R.string.upload_status_error_not_reachable),
    SERVER_NOT_REACHABLE_EWAVE_REACHED  (null,  R.string.upload_status_error_not_reachable_ewave_reachable),
    INTERNAL_SERVER_ERROR               (500,   R.string.upload_status_error_internal),
    SERVER_UNAVAILABLE                  (503,   R.string.upload_status_error_unavailable),
    UNKNOWN                             (null,  R.string.upload_status_error_unknown);

    /**
     * Scans constants in declaration order and returns the first whose code equals the argument.
     * For example, 202 gives ACCEPTED, while 404 matches none and gives UNKNOWN.
     */
    public static FileUploadStatus getStatusForCode(int code) {
        for (FileUploadStatus uploadStatus : FileUploadStatus.values()) {
            if (uploadStatus.httpCode != null && uploadStatus.httpCode == code) {
                return uploadStatus;
            }
        }
        return UNKNOWN;
    }

    private final Integer httpCode;
    private final int stringRes;

    FileUploadStatus(Integer httpCode, int stringRes) {
        this.httpCode = httpCode;
        this.stringRes = stringRes;
    }

    /**
     * SUCCESS, ACCEPTED and ZERO_ORDERS share one success message resource.
     */
    public int getStringId() {
        return stringRes;
    }

}
