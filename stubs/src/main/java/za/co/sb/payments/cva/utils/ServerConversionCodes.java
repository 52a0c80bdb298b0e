/*
 * Stand-in for the cva utils' conversion of the rate request types shown to the user into the
 * codes the server keeps on a transaction's FX contract.
 */
package za.co.sb.payments.cva.utils;

public final class ServerConversionCodes {

    private ServerConversionCodes() {
    }

    /** The server's code of the rate request type shown; a type it does not know is kept as given. */
    public static String getCurrencyType(String rateRequestType) {
        if ("Request for quote".equalsIgnoreCase(rateRequestType)) {
            return "RFQ";
        }
        if ("Pre booked deal".equalsIgnoreCase(rateRequestType)) {
            return "PBD";
        }
        if ("Auto rate".equalsIgnoreCase(rateRequestType)) {
            return "ATR";
        }
        if ("Indicative rate".equalsIgnoreCase(rateRequestType)) {
            return "IND";
        }
        return rateRequestType;
    }
}
