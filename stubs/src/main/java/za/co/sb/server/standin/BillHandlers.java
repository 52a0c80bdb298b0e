/*
 * Server stand-in: the bill search, payment and biller reference flows (BIL). The customer's
 * billers are in [mybillers] with their reference fields in [mybillerfields]; the online billers'
 * bills, found by reference, in [ebppbills]; the bills loaded for the customer in [bills]; the
 * actions taken on bills in [billhistory]. A bill awaiting payment past its date is expired.
 */
package za.co.sb.server.standin;

import java.math.BigDecimal;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import za.co.sb.core.client.utils.timezone.DateConverter2;
import za.co.sb.core.client.utils.timezone.SBTimeZones;
import za.co.sb.core.common.to.IssueLogTO;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.common.to.StringParamQueryTO;
import za.co.sb.core.reference.to.CurrencyListTO;
import za.co.sb.payments.bills.to.BeneficiaryAdditionalReferenceListTO;
import za.co.sb.payments.bills.to.BeneficiaryAdditionalReferenceTO;
import za.co.sb.payments.bills.to.BillHistoryTO;
import za.co.sb.payments.bills.to.BillListTO;
import za.co.sb.payments.bills.to.BillQueryTO;
import za.co.sb.payments.bills.to.BillerExceptionValidationListTO;
import za.co.sb.payments.bills.to.BillerExceptionValidationTO;
import za.co.sb.payments.bills.to.BillerQueryTO;
import za.co.sb.payments.bills.to.BillerTO;
import za.co.sb.payments.bills.to.BillsTO;
import za.co.sb.payments.bills.to.DueDateValidationRequiredforBillsTO;
import za.co.sb.payments.bills.to.DynamicFeildValueTO;
import za.co.sb.payments.bills.to.DynamicFieldValueListTO;
import za.co.sb.payments.bills.to.InstructionStatusTO;
import za.co.sb.payments.bills.to.MyBillsListTO;
import za.co.sb.payments.bills.to.MyBillsTO;
import za.co.sb.payments.common.to.CustomerPaymentProfileTO;
import za.co.sb.payments.common.to.PaymentProfileListTO;

public class BillHandlers implements HandlerGroup {

    private static final String AWAITING_PAYMENT = "AP";
    private static final String DECLINED = "DE";
    private static final String EXPIRED = "EX";
    private static final String CMPAY = "ValidationErrorCMPAY";
    private static final ZoneId SERVER_ZONE = DateConverter2.getTimeZone(SBTimeZones.SERVER).toZoneId();
    private static final String REFERENCE_EXPIRED = "4464";
    private static final String REFERENCE_UNKNOWN = "4465";
    private static final String REFERENCE_PAID = "4466";

    @Override
    public void register(ServerStandIn server) {
        server.register("retriveBillers", (request, store) -> retrieveBillers((BillerQueryTO) request, store));
        server.register("loadEbppBills", (request, store) -> loadEbppBills((BillQueryTO) request, store));
        server.register("fetchBills", (request, store) -> fetchBills((BillQueryTO) request, store));
        server.register("loadBills", (request, store) -> fetchBills((BillQueryTO) request, store));
        server.register("fetchEBPPBills", (request, store) -> fetchEbppBills((MyBillsListTO) request, store));
        server.register("fetchBillStatus", (request, store) -> billStatuses(store));
        server.register("generateAuditLog", (request, store) -> auditBillSearch(store));
        server.register("getCurrentStatus", (request, store) -> currentStatus((BillQueryTO) request, store));
        server.register("declineBill", (request, store) -> declineBill((BillsTO) request, store));
        server.register("loadCurrencies", (request, store) -> billCurrencies((BillQueryTO) request, store));
        server.register("fetchEbbpPaymentType",
                (request, store) -> billerPaymentTypes((za.co.sb.payments.biller.to.BillerQueryTO) request, store));
        server.register("PaymentProfileList", (request, store) -> paymentProfiles((StringParamQueryTO) request, store));
        server.register("OverallLimitCheck", (request, store) -> BillerHandlers.overallLimits(store));
        server.register("fetchDueDateValidationRequiredforBills",
                (request, store) -> dueDateValidation((BillerQueryTO) request, store));
    }

    /** The customer's online billers with their reference fields. */
    static BillListTO retrieveBillers(BillerQueryTO query, Store store) {
        BillListTO list = new BillListTO();
        list.setBillsListTO(onlineBillers(String.valueOf(query.getBillerCustomerKey()), null, store));
        return list;
    }

    /** The signed-in customer's online billers (those linked to the payment type, where one is named). */
    static BillListTO loadEbppBills(BillQueryTO query, Store store) {
        BillListTO list = new BillListTO();
        list.setBillsListTO(onlineBillers(customerId(store), query.getPaymentTypeKey(), store));
        list.setBillerExceptionValidationList(referenceCheckedBillers(store));
        return list;
    }

    /**
     * The bills loaded for the signed-in customer, of the channel country and status the query
     * names; a status that is none of the bill statuses (the text of "all") and a missing country
     * leave that filter out.
     */
    static BillListTO fetchBills(BillQueryTO query, Store store) {
        boolean byStatus = store.find("billstatuses", "statusCode", query.getStatus()) != null;
        BillListTO list = new BillListTO();
        for (Map<String, String> row : store.rows("bills")) {
            if (customerId(store).equals(row.get("customerId"))
                    && (query.getChannelCountry() == null || query.getChannelCountry().equals(row.get("channelCountry")))
                    && (!byStatus || query.getStatus().equals(status(row)))) {
                list.getBillsList().add(loadedBill(row, store));
            }
        }
        list.setBillerExceptionValidationList(referenceCheckedBillers(store));
        return list;
    }

    /**
     * The bills the chosen online billers hold for the references given. A paid bill, or one past
     * its due date, gives its issue instead; so does a biller none of whose references given has a
     * bill. Issues name the biller and the reference.
     */
    static BillListTO fetchEbppBills(MyBillsListTO request, Store store) {
        BillListTO list = new BillListTO();
        IssueLogTO issues = new IssueLogTO();
        for (MyBillsTO biller : request.getMyBillsTO()) {
            String firstReference = null;
            boolean found = false;
            for (DynamicFeildValueTO field : biller.getDynamicFeildValueTOList()) {
                if (!"true".equalsIgnoreCase(field.getDynamicReference()) || Rows.isBlank(field.getDynamicValue())) {
                    continue;
                }
                String reference = field.getDynamicValue().trim();
                firstReference = firstReference == null ? reference : firstReference;
                for (Map<String, String> row : store.rows("ebppbills")) {
                    if (String.valueOf(biller.getBillerID()).equals(row.get("billerID"))
                            && reference.equalsIgnoreCase(row.get("billerReference"))) {
                        found = true;
                        if ("PAID".equals(row.get("billerStatus"))) {
                            issues.getIssues().add(issue(REFERENCE_PAID, biller, reference));
                        } else if (isPast(row.get("due"))) {
                            issues.getIssues().add(issue(REFERENCE_EXPIRED, biller, reference));
                        } else {
                            list.getBillsList().add(onlineBill(row, biller, store));
                        }
                    }
                }
            }
            if (firstReference != null && !found) {
                issues.getIssues().add(issue(REFERENCE_UNKNOWN, biller, firstReference));
            }
        }
        if (!issues.getIssues().isEmpty()) {
            list.setIssueLogTO(issues);
        }
        return list;
    }

    /** The bill statuses, each with its code. */
    static BillListTO billStatuses(Store store) {
        BillListTO list = new BillListTO();
        for (Map<String, String> row : store.rows("billstatuses")) {
            InstructionStatusTO status = new InstructionStatusTO();
            status.setPhyicalNames(new String[] {row.get("statusCode")});
            list.getStatusList().add(status);
        }
        return list;
    }

    /** Records that the signed-in user searched the bills. */
    static BillListTO auditBillSearch(Store store) {
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("action", "BILL_SEARCH");
        entry.put("userName", store.rows("user").get(0).get("userName"));
        entry.put("customerId", customerId(store));
        entry.put("auditTime", LocalDateTime.now(SERVER_ZONE).toString());
        store.insert("billaudit", null, entry);
        return null;
    }

    /** A loaded bill's key and its status now. */
    static BillsTO currentStatus(BillQueryTO query, Store store) {
        Map<String, String> row = store.find("bills", "billKey", String.valueOf(query.getBillsKey()));
        BillsTO bill = new BillsTO();
        bill.setBillKey(query.getBillsKey());
        bill.setStatus(row == null ? null : status(row));
        return bill;
    }

    /**
     * Declines a loaded bill that awaits payment and may be declined: its status becomes declined.
     * The bill comes back as it is now.
     */
    static BillsTO declineBill(BillsTO request, Store store) {
        Map<String, String> row = store.find("bills", "billKey", String.valueOf(request.getBillKey()));
        if (row == null) {
            return request;
        }
        if (AWAITING_PAYMENT.equals(status(row)) && !"N".equals(row.get("declineAllowed"))) {
            row.put("status", DECLINED);
        }
        return loadedBill(row, store);
    }

    /** The currencies of the signed-in customer's loaded bills of the query's status, in order. */
    static CurrencyListTO billCurrencies(BillQueryTO query, Store store) {
        TreeSet<String> currencies = new TreeSet<>();
        for (BillsTO bill : fetchBills(query, store).getBillsList()) {
            currencies.add(bill.getCurrencyCode());
        }
        CurrencyListTO list = new CurrencyListTO();
        list.getCurrencies().addAll(currencies);
        return list;
    }

    /** The payment types a biller is linked to; none (null) where it is linked to none. */
    static za.co.sb.payments.biller.to.MyBillsListTO billerPaymentTypes(
            za.co.sb.payments.biller.to.BillerQueryTO query, Store store) {
        PaymentProfileListTO profiles = new PaymentProfileListTO();
        for (Map<String, String> row : store.rows("billerpaymenttypes")) {
            if (String.valueOf(query.getBillerID()).equals(row.get("billerID"))) {
                CustomerPaymentProfileTO profile = new CustomerPaymentProfileTO();
                profile.setEntityKey(Long.valueOf(row.get("paymentTypeKey")));
                profiles.getPaymentProfiles().add(profile);
            }
        }
        za.co.sb.payments.biller.to.MyBillsListTO list = new za.co.sb.payments.biller.to.MyBillsListTO();
        list.setPaymentProfileListTO(profiles.getPaymentProfiles().isEmpty() ? null : profiles);
        return list;
    }

    /** The signed-in customer's payment types of the kind the query names. */
    static za.co.sb.payments.instructionservice.to.PaymentProfileListTO paymentProfiles(StringParamQueryTO query,
            Store store) {
        za.co.sb.payments.instructionservice.to.PaymentProfileListTO list =
                new za.co.sb.payments.instructionservice.to.PaymentProfileListTO();
        for (Map<String, String> row : store.rows("paymentprofiles")) {
            if (customerId(store).equals(row.get("customerId"))
                    && Rows.matches(row.get("paymentKind"), query.getInputStringParam())) {
                list.getPaymentProfiles().add(
                        Rows.toBean(row, za.co.sb.payments.instructionservice.to.CustomerPaymentProfileTO.class));
            }
        }
        return list;
    }

    /** Whether the biller's bills must be paid by their due date. */
    static DueDateValidationRequiredforBillsTO dueDateValidation(BillerQueryTO query, Store store) {
        Map<String, String> biller = store.find("mybillers", "billerID", String.valueOf(query.getBillerID()));
        DueDateValidationRequiredforBillsTO answer = new DueDateValidationRequiredforBillsTO();
        answer.setDueDateValidationRequired(biller == null ? null : biller.get("dueDateValidationRequired"));
        return answer;
    }

    private static MyBillsListTO onlineBillers(String customerId, Long paymentTypeKey, Store store) {
        MyBillsListTO billers = new MyBillsListTO();
        for (Map<String, String> row : store.rows("mybillers")) {
            if ("Y".equals(row.get("ebpp")) && customerId.equals(row.get("customerId"))
                    && (paymentTypeKey == null || isLinked(row.get("billerID"), paymentTypeKey, store))) {
                billers.getMyBillsTO().add(myBiller(row, store));
            }
        }
        return billers;
    }

    private static boolean isLinked(String billerId, Long paymentTypeKey, Store store) {
        for (Map<String, String> link : store.rows("billerpaymenttypes")) {
            if (billerId.equals(link.get("billerID")) && String.valueOf(paymentTypeKey).equals(link.get("paymentTypeKey"))) {
                return true;
            }
        }
        return false;
    }

    private static MyBillsTO myBiller(Map<String, String> row, Store store) {
        MyBillsTO biller = Rows.toBean(row, MyBillsTO.class);
        biller.setCustomerName(customerName(store));
        BillerTO details = Rows.toBean(row, BillerTO.class);
        details.setBeneficiaryAdditionalReferenceListTO(new BeneficiaryAdditionalReferenceListTO());
        for (Map<String, String> fieldRow : store.rows("mybillerfields")) {
            if (row.get("billerID").equals(fieldRow.get("billerID"))) {
                DynamicFeildValueTO field = Rows.toBean(fieldRow, DynamicFeildValueTO.class);
                field.setBillerId(biller.getBillerID());
                biller.getDynamicFeildValueTOList().add(field);
                if (fieldRow.get("additionalInformation") != null) {
                    BeneficiaryAdditionalReferenceTO reference = new BeneficiaryAdditionalReferenceTO();
                    reference.setReferenceDisplay(fieldRow.get("dynamicLabel"));
                    reference.setAdditionalInformation(fieldRow.get("additionalInformation"));
                    details.getBeneficiaryAdditionalReferenceListTO().getAdditionalRefList().add(reference);
                }
            }
        }
        biller.setBillerTO(details);
        return biller;
    }

    /** The billers whose references are checked for duplicates, by name. */
    private static BillerExceptionValidationListTO referenceCheckedBillers(Store store) {
        BillerExceptionValidationListTO checked = new BillerExceptionValidationListTO();
        checked.setBillerExceptionValidationMap(new LinkedHashMap<>());
        for (Map<String, String> row : store.rows("mybillers")) {
            if ("Y".equals(row.get("referenceCheck")) && customerId(store).equals(row.get("customerId"))) {
                checked.getBillerExceptionValidationMap().put(row.get("billerName"), new BillerExceptionValidationTO());
            }
        }
        return checked;
    }

    /** A loaded bill with its biller's payee details and its history, newest first. */
    private static BillsTO loadedBill(Map<String, String> row, Store store) {
        BillsTO bill = Rows.toBean(row, BillsTO.class);
        bill.setStatus(status(row));
        bill.setBillReference(row.get("billerReference"));
        bill.setActionDate(date(row.get("action")));
        bill.setCustomerID(customerName(store));
        Map<String, String> biller = store.find("mybillers", "billerID", row.get("billerID"));
        if (biller != null) {
            bill.setBillerName(biller.get("billerName"));
            bill.setAccountNumber(biller.get("billerAccNumber"));
            bill.setIban(biller.get("billerIBan"));
            bill.setBicSwiftCode(biller.get("billerBankBic"));
            bill.setBranchSortCode(biller.get("billerBranchSortCode"));
            bill.setBranchName(biller.get("billerBranchName"));
            bill.setBankCountryCode(biller.get("billerBankCountry"));
            bill.setCdiNumber(biller.get("cdiNumber"));
            bill.setAccountCurrency(biller.get("billerCurrency"));
            bill.setTransactionLimit(new BigDecimal(biller.get("billerAccountLimit")));
            bill.setTransactionLimitCurrency(biller.get("billerAccountLimitCurrency"));
            bill.setDueDateValidationRequired(biller.get("dueDateValidationRequired"));
        }
        addHistory(bill, store);
        return bill;
    }

    /** The actions taken on the bill, newest first. */
    private static void addHistory(BillsTO bill, Store store) {
        for (Map<String, String> row : store.rows("billhistory")) {
            if (String.valueOf(bill.getBillID()).equals(row.get("billID"))) {
                BillHistoryTO history = Rows.toBean(row, BillHistoryTO.class);
                history.setActionDate(date(row.get("date")));
                history.setActionTime(time(row.get("time")));
                bill.getBillHistory().add(history);
            }
        }
        Collections.sort(bill.getBillHistory());
    }

    /** An online biller's open bill, with the reference fields the customer gave for it. */
    private static BillsTO onlineBill(Map<String, String> row, MyBillsTO biller, Store store) {
        BillsTO bill = Rows.toBean(row, BillsTO.class);
        bill.setBillerName(biller.getBillerName());
        bill.setBillReference(row.get("billerReference"));
        bill.setCurrencyCode(row.get("currency"));
        bill.setTransactionLimitCurrency(row.get("currency"));
        bill.setDueDate(date(row.get("due")));
        bill.setEbppResponseStatus(row.get("billerStatus"));
        bill.setDeclineAllowed("N");
        DynamicFieldValueListTO fields = new DynamicFieldValueListTO();
        fields.setDynamicFeildList(new ArrayList<>(biller.getDynamicFeildValueTOList()));
        bill.setDynamicFeildValueTO(fields);
        addHistory(bill, store);
        return bill;
    }

    private static IssueTO issue(String code, MyBillsTO biller, String reference) {
        IssueTO issue = new IssueTO();
        issue.setDomain(CMPAY);
        issue.setMessageCode(code);
        issue.setAdditionalReference(String.valueOf(biller.getBillerID()));
        issue.setIssueReference(reference);
        return issue;
    }

    /** A loaded bill's status: awaiting payment past its action date is expired. */
    static String status(Map<String, String> row) {
        return AWAITING_PAYMENT.equals(row.get("status")) && isPast(row.get("action")) ? EXPIRED : row.get("status");
    }

    private static boolean isPast(String date) {
        return date != null && LocalDate.parse(date).isBefore(LocalDate.now(SERVER_ZONE));
    }

    private static Date date(String text) {
        return parse(text, "yyyy-MM-dd");
    }

    private static Date time(String text) {
        return parse(text, "HH:mm:ss");
    }

    private static Date parse(String text, String pattern) {
        try {
            return text == null ? null : BeneficiaryHandlers.format(pattern).parse(text);
        } catch (ParseException e) {
            throw new IllegalStateException("Not a date: " + text, e);
        }
    }

    private static String customerId(Store store) {
        return store.rows("customer").get(0).get("customerId");
    }

    private static String customerName(Store store) {
        return store.rows("customer").get(0).get("name");
    }
}
