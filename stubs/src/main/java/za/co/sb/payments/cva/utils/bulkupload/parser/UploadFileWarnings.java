/*
 * Stand-in for the upload parser's warnings about the pay alerts of a file.
 */
package za.co.sb.payments.cva.utils.bulkupload.parser;

public enum UploadFileWarnings {
    /** An alert type of more than one character. */
    payAlertsLengthExceed,
    /** A notify value of more than one character. */
    notifyLengthExceed,
    /** A title and name of more than 30 characters. */
    titleAndNameLengthExceed,
    /** An address of more than 64 characters, or a number of more than 15. */
    addressOrNumberLengthExceed,
    /** An address of fewer than 4 characters, or a number of fewer than 9. */
    addressOrNumberLengthIncorrect,
    /** An alert type other than E, S or F, with a notify value. */
    payAlertTypeNotMatched,
    /** A notify value other than Y or N. */
    notifyTypeNotMatched,
    invalidMobileNumber,
    invalidFaxNumber,
    invalidEmailAddress,
    /** The same address or number on two alerts of one beneficiary account. */
    duplicateEmailONumber,
    /** An alert type other than E, S or F, without a notify value. */
    payAlertTypeInvalid
}
