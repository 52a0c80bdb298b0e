/*
 * Decides, after an error answer to a request for quote, whether to send the request again. The
 * retry count is static, so every instance shares it, and only setRetryCountforRFQRequest resets
 * it; it must be reset, for example to 0, before each new request, or that request starts with its
 * retries already used.
 */
package za.co.sb.payments.client.metrofx;

import za.co.sb.core.client.components.dialog.SBI18NDisplayDialog;
import za.co.sb.payments.fxservice.to.FXRequestTO;
import za.co.sb.payments.fxservice.to.FXResponseTO;

/**
 * Handles an error answer of the FX service to a request for quote: the request is retried a few
 * times, then the user is told it failed.
 */
public class FxErrorHandler {

    public static final int MAX_RETRIES = 2;

    private static int retryCountforRFQRequest;

    public static void setRetryCountforRFQRequest(int count) {
        retryCountforRFQRequest = count;
    }

    /** Whether the request is to be sent again. */
    public boolean fxResponseHandler(FXRequestTO request, FXResponseTO response) {
        // Starting from 0, the first and second errors return true (count 1, then 2), and the
        // third shows the dialog and returns false.
        if (retryCountforRFQRequest < MAX_RETRIES) {
            retryCountforRFQRequest++;
            return true;
        }
        SBI18NDisplayDialog.showI18NErrorDialog(null, "PAY_ERRfx" + response.getErrorCode(), "INIerror");
        return false;
    }
}
