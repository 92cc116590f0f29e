/*
 * Enumerates the outcomes a background task can report and turns each into user-facing text.
 * isSuccess separates the eight constants that executeContext sends to onSuccess from the rest,
 * which go to onError. toString looks most constants up in the application's string resources.
 * UNKNOWN instead returns its mutable message, and a few constants yield an empty string.
 */
package com.jalnerel.smac_mini.connection

import com.jalnerel.smac_mini.R
import com.jalnerel.smac_mini.application.CustomApplication

enum class ContextResult {

    SUCCESS,

    SUCCESS_SAVE,
    SUCCESS_ITEMS_IMPORT_DEFAULT,
    SUCCESS_SYNC,
    SUCCESS_SIGN_IN,
    SUCCESS_SIGN_UP,
    SUCCESS_CREATE_COMPANY,
    SUCCESS_REPORT_LOAD,

    /**
     * The only constant whose text comes from message rather than a resource; the Exception
     * overload of onError fills it temporarily.
     */
    UNKNOWN,
    /**
     * Reported when the host cannot be resolved during background work.
     */
    ERROR_CONNECTION,
    ERROR_DELETE_DIR,
    ERROR_REPORT_LOAD,
    ERROR_WRONG_AUTH,
    ERROR_SERVER,
    ERROR_DELETE_OBJECT_IS_USED,
    /**
     * In toString, ERROR_READ_DATA reuses the report-load text and ERROR_SYNC reuses the
     * connection-error text.
     */
    ERROR_READ_DATA,
    ERROR_SYNC,
    ERROR_SIGN_IN,
    ERROR_SAVE,

        /**
         * ERROR_401 shows the incorrect verification code text, while ERROR_403, ERROR_404,
         * ERROR_405 and ERROR_409 show nothing.
         */
        ERROR_401,
        ERROR_403,
        ERROR_404,
        OPERATION_LIMIT,
        RESOURCE_BLOCKED,
        NO_MORE_USER,

        ERROR_COMPANY_ALREADY_LINKED,
        ERROR_PAYMENT_REQUIRED,
        ERROR_COMPANY_NOT_FOUND,
        ERROR_UNKNOWN_CURRENCY,

        ERROR_405,
        ERROR_409,

    ERROR_DELETING_DB,
    ERROR_REQUIRE_AUTHORIZATION,

    ITEMS_IMPORT_WRONG_SCHEME;

    /**
     * Stored on the enum constant itself, so it is one value shared by every holder of that
     * constant; toString reads it only for UNKNOWN.
     */
    var message = ""
    fun isSuccess() : Boolean{
        // Constants not listed here are routed by executeContext to onError.
        return this == SUCCESS ||
                this == SUCCESS_SAVE ||
                this == SUCCESS_ITEMS_IMPORT_DEFAULT ||
                this == SUCCESS_SYNC ||
                this == SUCCESS_SIGN_IN ||
                this == SUCCESS_SIGN_UP ||
                this == SUCCESS_CREATE_COMPANY ||
                this == SUCCESS_REPORT_LOAD
    }

    /**
     * Every constant has a branch here; a new constant needs one too, or res stays empty.
     */
    override fun toString(): String {
        var res = ""

        when(this){
            // These constants keep res empty, so callers that display toString get an empty
            // message for them.
            SUCCESS, ERROR_405, ERROR_409, SUCCESS_SIGN_IN, SUCCESS_CREATE_COMPANY, SUCCESS_REPORT_LOAD, ERROR_403, ERROR_404 -> {}
            ERROR_401 -> { res = CustomApplication.resources.getString(R.string.verification_code_incorrect) }
            ERROR_DELETE_DIR 			-> { res = CustomApplication.resources.getString(R.string.error_delete_dir) }
            // For example, after the Exception overload sets message to the exception's localized
            // message, UNKNOWN returns that text; otherwise it returns whatever message last held,
            // by default empty.
            UNKNOWN 					-> { res = message }
            SUCCESS_SAVE 				-> { res = CustomApplication.resources.getString(R.string.success_save_changes) }
            SUCCESS_ITEMS_IMPORT_DEFAULT-> { res = CustomApplication.resources.getString(R.string.success_items_import_default) }
            SUCCESS_SYNC 				-> { res = CustomApplication.resources.getString(R.string.success_sync) }
            SUCCESS_SIGN_UP 			-> { res = CustomApplication.resources.getString(R.string.success_registration_user) }
            ERROR_CONNECTION			-> { res = CustomApplication.resources.getString(R.string.error_connection) }
            ERROR_REPORT_LOAD           -> { res = CustomApplication.resources.getString(R.string.error_report_load) }
            ERROR_WRONG_AUTH 			-> { res = CustomApplication.resources.getString(R.string.error_wrong_auth) }
            ERROR_SERVER				-> { res = CustomApplication.resources.getString(R.string.error_server) }
            ERROR_DELETE_OBJECT_IS_USED -> { res = CustomApplication.resources.getString(R.string.error_delete_object_is_used) }
            ERROR_COMPANY_ALREADY_LINKED-> { res = CustomApplication.resources.getString(R.string.error_company_already_linked) }
            OPERATION_LIMIT            -> { res = CustomApplication.resources.getString(R.string.operation_limit) }
            RESOURCE_BLOCKED            -> { res = CustomApplication.resources.getString(R.string.blocked_user) }
            NO_MORE_USER                -> { res = CustomApplication.resources.getString(R.string.no_more_user) }
            ERROR_PAYMENT_REQUIRED       -> { res = CustomApplication.resources.getString(R.string.error_payment_required) }
            ERROR_COMPANY_NOT_FOUND       -> { res = CustomApplication.resources.getString(R.string.error_company_not_found) }
            ERROR_UNKNOWN_CURRENCY         -> { res = CustomApplication.resources.getString(R.string.error_currency_not_found) }
            ERROR_DELETING_DB           -> { res = CustomApplication.resources.getString(R.string.error_deleting_db) }
            ERROR_REQUIRE_AUTHORIZATION -> { res = CustomApplication.resources.getString(R.string.error_require_authorization) }
            ERROR_READ_DATA             -> { res = CustomApplication.resources.getString(R.string.error_report_load) }
            ERROR_SYNC                  -> { res = CustomApplication.resources.getString(R.string.error_connection) }
            ERROR_SIGN_IN               -> { res = CustomApplication.resources.getString(R.string.error_auth) }
            ERROR_SAVE                  -> { res = CustomApplication.resources.getString(R.string.error_save) }
            ITEMS_IMPORT_WRONG_SCHEME -> { res = CustomApplication.resources.getString(R.string.error_import_wrong_scheme) }
        }

        return res
    }
}
