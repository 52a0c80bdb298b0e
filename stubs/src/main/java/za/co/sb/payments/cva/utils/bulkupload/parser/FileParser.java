/*
 * Stand-in for the cva utils' parser of payment upload files in the Business Online format: a csv
 * or txt file, one credit transaction a line, its values separated by commas (a value in double
 * quotes may hold commas, "" is a quote); blank lines are skipped. The number of values on a line
 * gives its layout:
 *   domestic (TYPE1), 5 values:       0 beneficiary name, 1 account number, 2 branch sort code (or
 *                                     BIC), 3 amount, 4 reference
 *   biller (TYPE3), 6 values:         0 beneficiary name, 1 CDI number of the biller, 2 (unused),
 *                                     3 amount, 4 reference, 5 second biller reference
 *   international (TYPE2), 12 values: 0 beneficiary name, 1 account number, 2 BIC, 3 beneficiary
 *                                     address line 1, 4 bank country, 5 address line 2,
 *                                     6 beneficiary country, 7 province, 8 entity type, 9 amount,
 *                                     10 BoP codes (comma separated), 11 reference
 * Each layout may be followed by 4 pay alert values: alert type (E e-mail, S SMS, F fax), notify
 * (Y or N; none: N), title and name, e-mail address or number. They are read when pay alerts are
 * on for the payment type, the agreement, the user and the instrument the payment goes by;
 * otherwise they are ignored.
 * A mandatory value left empty stops the parse (MandatoryColumnEmpty). A name, reference, CDI
 * number, address line or province longer than its field is cut to it and reported by its check;
 * a BIC not 8 or 11 characters, a country code not 2 and an entity type of more than 1 are
 * reported by theirs. Pay alert values that break the alert rules are reported as warnings.
 */
package za.co.sb.payments.cva.utils.bulkupload.parser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import za.co.sb.core.client.utils.regex.RegExpressions;
import za.co.sb.payments.common.to.instruction.InstrumentTO;
import za.co.sb.payments.common.to.instruction.TransactionCRUDTO;
import za.co.sb.payments.cva.utils.bulkupload.parser.MandatoryColumnEmpty.Version;
import za.co.sb.payments.cva.utils.instrumentresolver.InstrumentResolverThirdParty;
import za.co.sb.payments.instructionservice.to.AddressTO;
import za.co.sb.payments.instructionservice.to.AlertDetailsListTO;
import za.co.sb.payments.instructionservice.to.AlertDetailsTO;

public class FileParser {

    public static final int MAX_NAME = 30;
    public static final int MAX_REFERENCE = 20;
    public static final int MAX_CDI_NUMBER = 20;
    public static final int MAX_ADDRESS = 35;
    public static final int MAX_ENTITY_TYPE = 1;
    public static final int MAX_TITLE_AND_NAME = 30;

    private static final int DOMESTIC = 5;
    private static final int BILLER = 6;
    private static final int INTERNATIONAL = 12;
    private static final int PAY_ALERT_VALUES = 4;

    private final List<String> lines = new ArrayList<>();
    private boolean accountNameCharExceed;
    private boolean referenceCharExceed;
    private boolean cdiNumberExceed;
    private boolean bicLengthNotMatched;
    private boolean countryCodeWrong;
    private boolean addressLine1CharExceed;
    private boolean addressLine2CharExceed;
    private boolean provinceCharExceed;
    private boolean entityTypeCharExceed;
    private final Set<String> warningsOfPayAlerts = new LinkedHashSet<>();
    private final Map<String, Set<String>> alertAddressesByAccount = new HashMap<>();

    /** Reads the file at the path. */
    public FileParser(String path) throws IOException, InvalidFileTypeException {
        checkType(path);
        try (InputStream input = new FileInputStream(path)) {
            read(input);
        }
    }

    /** Reads the content of the file of that name. */
    public FileParser(InputStream input, String fileName) throws IOException, InvalidFileTypeException {
        checkType(fileName);
        read(input);
    }

    private static void checkType(String fileName) throws InvalidFileTypeException {
        String lower = fileName.toLowerCase(Locale.ROOT);
        if (!lower.endsWith(".csv") && !lower.endsWith(".txt")) {
            throw new InvalidFileTypeException("Not a csv or txt file: " + fileName);
        }
    }

    private void read(InputStream input) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            lines.add(line);
        }
    }

    /**
     * The transactions of the file, in its order. The parameters say whether pay alerts are on for
     * the payment type, the agreement and the user; the instrument's parameters (orderingAccount,
     * transferCurrency, serviceLevel, beneficiaryCountry) name the instrument the payment goes by.
     */
    public List<TransactionCRUDTO> parseFile(Boolean payAlertsEnabledCPT, Boolean payAlertEnabledOnAgreement,
            Map<String, String> instrumentResolveParam, InstrumentResolverThirdParty resolver, Boolean hasPermission)
            throws MandatoryColumnEmpty, InvalidFileFormatException {
        boolean payAlerts = Boolean.TRUE.equals(payAlertsEnabledCPT) && Boolean.TRUE.equals(payAlertEnabledOnAgreement)
                && Boolean.TRUE.equals(hasPermission) && instrumentAllowsPayAlerts(instrumentResolveParam, resolver);
        List<TransactionCRUDTO> transactions = new ArrayList<>();
        for (int row = 0; row < lines.size(); row++) {
            if (lines.get(row).trim().isEmpty()) {
                continue;
            }
            List<String> values = split(lines.get(row));
            int base = values.size() > PAY_ALERT_VALUES && layoutOf(values.size() - PAY_ALERT_VALUES) != null
                    ? values.size() - PAY_ALERT_VALUES : values.size();
            Version layout = layoutOf(base);
            if (layout == null) {
                throw new InvalidFileFormatException("Line " + (row + 1) + " has " + values.size() + " values");
            }
            TransactionCRUDTO transaction;
            if (layout == Version.TYPE1) {
                transaction = domestic(values, row);
            } else if (layout == Version.TYPE3) {
                transaction = biller(values, row);
            } else {
                transaction = international(values, row);
            }
            if (payAlerts && base < values.size()) {
                payAlert(transaction, values.subList(base, values.size()), row);
            }
            transactions.add(transaction);
        }
        return transactions;
    }

    private static Version layoutOf(int size) {
        switch (size) {
            case DOMESTIC:
                return Version.TYPE1;
            case BILLER:
                return Version.TYPE3;
            case INTERNATIONAL:
                return Version.TYPE2;
            default:
                return null;
        }
    }

    private TransactionCRUDTO domestic(List<String> values, int row) throws MandatoryColumnEmpty {
        mandatory(values, row, Version.TYPE1, 0, 1, 2, 3);
        TransactionCRUDTO transaction = new TransactionCRUDTO();
        transaction.setAccountName(name(values.get(0)));
        transaction.setAccountNumber(values.get(1));
        if (values.get(2).matches("[0-9]+")) {
            transaction.setBranchSortCode(values.get(2));
        } else {
            transaction.setInternationalBankCode(bic(values.get(2)));
        }
        transaction.setAmount(new BigDecimal(values.get(3)));
        transaction.setDescription(reference(values.get(4)));
        return transaction;
    }

    private TransactionCRUDTO biller(List<String> values, int row) throws MandatoryColumnEmpty {
        mandatory(values, row, Version.TYPE3, 0, 1, 3, 4);
        TransactionCRUDTO transaction = new TransactionCRUDTO();
        transaction.setAccountName(name(values.get(0)));
        String cdiNumber = values.get(1);
        if (cdiNumber.length() > MAX_CDI_NUMBER) {
            cdiNumberExceed = true;
            cdiNumber = cdiNumber.substring(0, MAX_CDI_NUMBER);
        }
        transaction.setCdiNumber(cdiNumber);
        transaction.setAmount(new BigDecimal(values.get(3)));
        transaction.setDescription(reference(values.get(4)));
        transaction.setFirstBillerRef(transaction.getDescription());
        transaction.setSecondBillerRef(empty(values.get(5)) ? null : values.get(5));
        return transaction;
    }

    private TransactionCRUDTO international(List<String> values, int row) throws MandatoryColumnEmpty {
        mandatory(values, row, Version.TYPE2, 0, 1, 2, 4, 6, 9);
        TransactionCRUDTO transaction = new TransactionCRUDTO();
        transaction.setAccountName(name(values.get(0)));
        transaction.setAccountNumber(values.get(1));
        transaction.setInternationalBankCode(bic(values.get(2)));
        AddressTO owner = new AddressTO();
        owner.setAddressLine1(address(values.get(3), 1));
        owner.setAddressLine2(address(values.get(5), 2));
        owner.setProvince(address(values.get(7), 3));
        owner.setCountryCode(country(values.get(6)));
        AddressTO bank = new AddressTO();
        bank.setCountryCode(country(values.get(4)));
        transaction.setOwnerAddressTO(owner);
        transaction.setBankAddressTO(bank);
        transaction.setBeneficiaryCountryCode(owner.getCountryCode());
        if (values.get(8).length() > MAX_ENTITY_TYPE) {
            entityTypeCharExceed = true;
        }
        transaction.setEntityType(empty(values.get(8)) ? null : values.get(8));
        transaction.setAmount(new BigDecimal(values.get(9)));
        transaction.setBopCodes(empty(values.get(10)) ? null : values.get(10));
        transaction.setDescription(reference(values.get(11)));
        return transaction;
    }

    /** Reads the pay alert (type, notify, title and name, address or number) onto the transaction. */
    private void payAlert(TransactionCRUDTO transaction, List<String> values, int row) throws MandatoryColumnEmpty {
        String type = values.get(0);
        String notify = values.get(1);
        String titleAndName = values.get(2);
        String address = values.get(3);
        if (empty(type) && empty(notify) && empty(titleAndName) && empty(address)) {
            return;
        }
        if (empty(type)) {
            throw new MandatoryColumnEmpty("Pay alert type missing", row, 0, Version.PAY_ALERT);
        }
        if (empty(titleAndName) && empty(address)) {
            throw new MandatoryColumnEmpty("Pay alert title and address missing", row, 4, Version.PAY_ALERT);
        }
        if (empty(titleAndName)) {
            throw new MandatoryColumnEmpty("Pay alert title and name missing", row, 2, Version.PAY_ALERT);
        }
        if (empty(address)) {
            throw new MandatoryColumnEmpty("Pay alert address or number missing", row, 3, Version.PAY_ALERT);
        }
        String upperType = type.toUpperCase(Locale.ROOT);
        boolean email = "E".equals(upperType);
        if (type.length() > 1) {
            warningsOfPayAlerts.add(UploadFileWarnings.payAlertsLengthExceed.name());
        } else if (!"E".equals(upperType) && !"S".equals(upperType) && !"F".equals(upperType)) {
            warningsOfPayAlerts.add(empty(notify) ? UploadFileWarnings.payAlertTypeInvalid.name()
                    : UploadFileWarnings.payAlertTypeNotMatched.name());
        }
        if (notify.length() > 1) {
            warningsOfPayAlerts.add(UploadFileWarnings.notifyLengthExceed.name());
        } else if (!empty(notify) && !"Y".equalsIgnoreCase(notify) && !"N".equalsIgnoreCase(notify)) {
            warningsOfPayAlerts.add(UploadFileWarnings.notifyTypeNotMatched.name());
        }
        if (titleAndName.length() > MAX_TITLE_AND_NAME) {
            warningsOfPayAlerts.add(UploadFileWarnings.titleAndNameLengthExceed.name());
        }
        int min = email ? 4 : 9;
        int max = email ? 64 : 15;
        if (address.length() < min) {
            warningsOfPayAlerts.add(UploadFileWarnings.addressOrNumberLengthIncorrect.name());
        } else if (address.length() > max) {
            warningsOfPayAlerts.add(UploadFileWarnings.addressOrNumberLengthExceed.name());
        } else if (email && RegExpressions.isValidEmailAddress(address) != RegExpressions.VALID) {
            warningsOfPayAlerts.add(UploadFileWarnings.invalidEmailAddress.name());
        } else if ("S".equals(upperType) && !RegExpressions.isValidPhoneNumber(address)) {
            warningsOfPayAlerts.add(UploadFileWarnings.invalidMobileNumber.name());
        } else if ("F".equals(upperType) && !RegExpressions.isValidPhoneNumber(address)) {
            warningsOfPayAlerts.add(UploadFileWarnings.invalidFaxNumber.name());
        }
        String account = transaction.getCdiNumber() != null ? transaction.getCdiNumber()
                : transaction.getAccountNumber();
        Set<String> addresses = alertAddressesByAccount.computeIfAbsent(account, a -> new HashSet<>());
        if (!addresses.add(address.toLowerCase(Locale.ROOT))) {
            warningsOfPayAlerts.add(UploadFileWarnings.duplicateEmailONumber.name());
        }
        AlertDetailsTO alert = new AlertDetailsTO();
        alert.setAlertType(type);
        alert.setNotify(empty(notify) ? "N" : notify);
        alert.setTitleAndName(titleAndName);
        alert.setEmailOrNumber(address);
        AlertDetailsListTO alerts = new AlertDetailsListTO();
        alerts.addPayAlertDetails(alert);
        transaction.setAlertDetailsListTO(alerts);
    }

    /** Pay alerts go only with an instrument that is the one for the parameters and allows them. */
    private static boolean instrumentAllowsPayAlerts(Map<String, String> params,
            InstrumentResolverThirdParty resolver) {
        if (resolver == null || params == null || params.get("orderingAccount") == null) {
            return false;
        }
        List<InstrumentTO> instruments = resolver.getListOfThirdPartyTransferInstruments(
                Long.valueOf(params.get("orderingAccount")), params.get("transferCurrency"), params.get("serviceLevel"),
                params.get("beneficiaryCountry"));
        return instruments.size() == 1 && !instruments.get(0).getInstrumentTransactionTypeTOs().isEmpty()
                && "Y".equalsIgnoreCase(instruments.get(0).getInstrumentTransactionTypeTOs().get(0).getPayAlerts());
    }

    private static void mandatory(List<String> values, int row, Version layout, int... columns)
            throws MandatoryColumnEmpty {
        for (int column : columns) {
            if (empty(values.get(column))) {
                throw new MandatoryColumnEmpty("Mandatory column " + column + " empty", row, column, layout);
            }
        }
    }

    private String name(String value) {
        if (value.length() > MAX_NAME) {
            accountNameCharExceed = true;
            return value.substring(0, MAX_NAME);
        }
        return value;
    }

    private String reference(String value) {
        if (value.length() > MAX_REFERENCE) {
            referenceCharExceed = true;
            return value.substring(0, MAX_REFERENCE);
        }
        return empty(value) ? null : value;
    }

    private String bic(String value) {
        if (value.length() != 8 && value.length() != 11) {
            bicLengthNotMatched = true;
        }
        return value;
    }

    private String country(String value) {
        if (value.length() != 2) {
            countryCodeWrong = true;
        }
        return value.toUpperCase(Locale.ROOT);
    }

    /** An address part (1 line 1, 2 line 2, 3 province), cut to its field. */
    private String address(String value, int part) {
        if (value.length() <= MAX_ADDRESS) {
            return empty(value) ? null : value;
        }
        if (part == 1) {
            addressLine1CharExceed = true;
        } else if (part == 2) {
            addressLine2CharExceed = true;
        } else {
            provinceCharExceed = true;
        }
        return value.substring(0, MAX_ADDRESS);
    }

    private static boolean empty(String value) {
        return ValidationUtils.isEmpty(value);
    }

    /** The trimmed values of a line; "a,\"1,2\",b" gives a, 1,2 and b. */
    private static List<String> split(String line) {
        List<String> values = new ArrayList<>();
        StringBuilder value = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"' && quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                value.append('"');
                i++;
            } else if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                values.add(value.toString().trim());
                value.setLength(0);
            } else {
                value.append(c);
            }
        }
        values.add(value.toString().trim());
        return values;
    }

    public boolean checkAccountNameCharExceed() {
        return accountNameCharExceed;
    }

    public boolean checkReferenceCharExceed() {
        return referenceCharExceed;
    }

    public boolean checkCdiNumberExceed() {
        return cdiNumberExceed;
    }

    public boolean bicLengthNotMatched() {
        return bicLengthNotMatched;
    }

    /** True when a country code is not two characters long. */
    public boolean checkCountryCode() {
        return countryCodeWrong;
    }

    public boolean checkBeneficiaryAddressLine1CharExceed() {
        return addressLine1CharExceed;
    }

    public boolean checkBeneficiaryAddressLine2CharExceed() {
        return addressLine2CharExceed;
    }

    public boolean checkBeneficiaryProvinceCharExceed() {
        return provinceCharExceed;
    }

    public boolean checkBeneficiaryEntityTypeCharExceed() {
        return entityTypeCharExceed;
    }

    /** The names of the pay alert warnings found (UploadFileWarnings), in the order found. */
    public Set<String> getWarningsOfPayAlerts() {
        return warningsOfPayAlerts;
    }
}
