/*
 * Server stand-in: the upload, recurring schedule and BOP third-party flows (UPL).
 */
package za.co.sb.server.standin;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import za.co.sb.core.common.to.IssueLogTO;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.common.to.StringParamQueryTO;
import za.co.sb.core.common.to.StringTO;
import za.co.sb.core.filemapper.to.FileMapperFieldTO;
import za.co.sb.core.filemapper.to.FileMapperImportTransacionQueryTO;
import za.co.sb.core.filemapper.to.FileMapperTemplateTO;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.core.to.TransferObject;
import za.co.sb.core.transformer.DozerMapper;
import za.co.sb.payments.cva.viz.decryption.to.FileTO;
import za.co.sb.payments.instructionservice.to.AgreementTO;
import za.co.sb.payments.instructionservice.to.BankingServiceAttributeListTO;
import za.co.sb.payments.instructionservice.to.BankingServiceAttributeTO;
import za.co.sb.payments.instructionservice.to.BillerQueryTO;
import za.co.sb.payments.instructionservice.to.ClassOfEntryTO;
import za.co.sb.payments.instructionservice.to.ClassOfEntryTypeTO;
import za.co.sb.payments.instructionservice.to.CustomerPaymentProfileTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountListTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountQueryTO;
import za.co.sb.payments.instructionservice.to.PaymentAccountTO;
import za.co.sb.payments.instructionservice.to.PaymentProfileListTO;
import za.co.sb.payments.instructionservice.to.SetupPaymentScreenTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.CVACustomerSLVTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.InstructionGroupTemplateCRUDTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.InstructionTemplateCRUDTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.RecurringPaymentScheduleCRUDTO;
import za.co.sb.payments.to.bopthirdparty.BOPThirdPartyTO;
import za.co.sb.payments.to.instruction.GroupIssueTO;

public class UploadHandlers implements HandlerGroup {

    /** The bank's time zone, in which the server's days begin. */
    private static final ZoneId SERVER_ZONE = ZoneId.of("Africa/Johannesburg");

    @Override
    public void register(ServerStandIn server) {
        server.register("BopThirdPartyList", (request, store) -> bopThirdParties(store));
        server.register("UpdateBopThirdPartyContactDetails", (request, store) ->
                updateBopContactDetails((za.co.sb.payments.bopthirdpartyservice.to.BOPThirdPartyTO) request, store));
        server.register("ExportBopThirdParty", (request, store) -> audit("BOP_THIRD_PARTY_EXPORT", store));
        server.register("UploadPaymentProfileList", (request, store) ->
                paymentProfiles(((StringParamQueryTO) request).getInputStringParam(), store));
        server.register("UploadPaymentAccountList", (request, store) ->
                paymentSetup(((PaymentAccountQueryTO) request).getCustomerPaymentProfileKey(), store));
        server.register("FetchAgreementServiceDetails", (request, store) ->
                agreementAttributes(((AgreementTO) request).getAgreementKey(), store));
        server.register("fetchFileMapperTemplate", (request, store) ->
                fileMapperTemplate(((FileMapperImportTransacionQueryTO) request).getTemplateID(), store));
        server.register("checkBillerImportTransactions", (request, store) ->
                checkBillerTransactions((BillerQueryTO) request, store));
        server.register("ProcessDecryption", (request, store) -> decrypt(request));
        server.register("RecurringPaymentProfileList", (request, store) ->
                recurringPaymentProfiles(((StringParamQueryTO) request).getInputStringParam(), store));
        server.register("RecurringPaymentAccountList", (request, store) -> recurringPaymentSetup(
                (za.co.sb.payments.recurringinstructiongroupservice.cva.to.PaymentAccountQueryTO) request, store));
        server.register("CustomerDetailForCurrency", (request, store) -> customerCurrency(store));
        server.register("fetchClassOfEntryForInstrument", (request, store) -> instrumentClassesOfEntry(
                (za.co.sb.payments.instructionservice.to.InstructionTemplateCRUDTO) request, store));
        server.register("createRecurringSchedule", (request, store) ->
                createSchedule((RecurringPaymentScheduleCRUDTO) request, store));
    }

    /** The signed-in customer's BOP third parties, by name. */
    static ListTransferObject<BOPThirdPartyTO> bopThirdParties(Store store) {
        ListTransferObject<BOPThirdPartyTO> list = new ListTransferObject<>();
        for (Map<String, String> row : store.rows("bopthirdparties")) {
            if (BillerHandlers.customerId(store).equals(row.get("customerId"))) {
                list.getList().add(Rows.toBean(row, BOPThirdPartyTO.class));
            }
        }
        list.getList().sort((a, b) -> a.getDisplayName().compareToIgnoreCase(b.getDisplayName()));
        return list;
    }

    /** Stores the contact details given for the customer's BOP third party and answers it as stored. */
    static BOPThirdPartyTO updateBopContactDetails(za.co.sb.payments.bopthirdpartyservice.to.BOPThirdPartyTO contact,
            Store store) {
        Map<String, String> row = store.find("bopthirdparties", "entityKey", String.valueOf(contact.getEntityKey()));
        if (row == null || !BillerHandlers.customerId(store).equals(row.get("customerId"))) {
            throw new IllegalArgumentException("No BOP third party " + contact.getEntityKey() + " of the customer");
        }
        row.put("contactName", blankToNull(contact.getContactName()));
        row.put("contactSurname", blankToNull(contact.getContactSurname()));
        row.put("contactMobileNumber", blankToNull(contact.getContactMobileNumber()));
        row.put("contactPhoneNumber", blankToNull(contact.getContactPhoneNumber()));
        row.put("contactFaxNumber", blankToNull(contact.getContactFaxNumber()));
        row.put("contactEmailAddress", blankToNull(contact.getContactEmailAddress()));
        audit("BOP_THIRD_PARTY_CONTACT_UPDATE " + contact.getEntityKey(), store);
        return Rows.toBean(row, BOPThirdPartyTO.class);
    }

    /** Records what the signed-in user did, when. */
    static TransferObject audit(String action, Store store) {
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("action", action);
        entry.put("userName", store.rows("user").get(0).get("userName"));
        entry.put("customerId", BillerHandlers.customerId(store));
        entry.put("auditTime", LocalDateTime.now(SERVER_ZONE).toString());
        store.insert("uplaudit", null, entry);
        return null;
    }

    private static String blankToNull(String value) {
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    /** The signed-in customer's payment types of the kind given (ThirdPartyPayment...), by name. */
    static PaymentProfileListTO paymentProfiles(String kind, Store store) {
        PaymentProfileListTO list = new PaymentProfileListTO();
        for (Map<String, String> row : store.rows("uplpaymentprofiles")) {
            if (BillerHandlers.customerId(store).equals(row.get("customerId"))
                    && Rows.matches(row.get("paymentKind"), kind)) {
                CustomerPaymentProfileTO profile = Rows.toBean(row, CustomerPaymentProfileTO.class);
                profile.setPayAlertsEnabled("Y".equals(row.get("payAlertsEnabled")));
                list.getPaymentProfiles().add(profile);
            }
        }
        list.getPaymentProfiles().sort(Comparator.comparing(CustomerPaymentProfileTO::getCustomerPaymentProfileName));
        return list;
    }

    /**
     * The accounts the payment type may pay from, each with its instruments, and the last date its
     * payments may be dated (today and the payment type's days of forward dating).
     */
    static SetupPaymentScreenTO paymentSetup(Long profileKey, Store store) {
        SetupPaymentScreenTO setup = new SetupPaymentScreenTO();
        setup.setPaymentAccountListTO(new PaymentAccountListTO());
        Map<String, String> profile = store.find("uplpaymentprofiles", "entityKey", String.valueOf(profileKey));
        if (profile == null || !BillerHandlers.customerId(store).equals(profile.get("customerId"))) {
            return setup;
        }
        for (Map<String, String> link : store.rows("uplprofileaccounts")) {
            if (profile.get("entityKey").equals(link.get("profileKey"))) {
                setup.getPaymentAccountListTO().getDebitAccountList().add(account(link.get("accountID"), store));
            }
        }
        LocalDate threshold = LocalDate.now(SERVER_ZONE).plusDays(Long.parseLong(profile.get("maxForwardDays")));
        setup.setThresholdDate(Date.from(threshold.atStartOfDay(SERVER_ZONE).toInstant()));
        return setup;
    }

    /** A customer account with its instruments; an instrument's transaction type tells whether it takes pay alerts. */
    static PaymentAccountTO account(String accountId, Store store) {
        PaymentAccountTO account = Rows.toBean(store.find("customeraccounts", "accountID", accountId),
                PaymentAccountTO.class);
        for (Map<String, String> row : store.rows("uplinstruments")) {
            if (accountId.equals(row.get("accountID"))) {
                InstrumentTO instrument = Rows.toBean(row, InstrumentTO.class);
                InstrumentTransactionTypeTO type = new InstrumentTransactionTypeTO();
                type.setPayAlerts(row.get("payAlerts"));
                instrument.getInstrumentTransactionTypeTOs().add(type);
                account.getInstrumentList().add(instrument);
            }
        }
        return account;
    }

    /** The attributes of the agreement's banking service. */
    static BankingServiceAttributeListTO agreementAttributes(Long agreementKey, Store store) {
        BankingServiceAttributeListTO list = new BankingServiceAttributeListTO();
        for (Map<String, String> row : store.rows("uplagreementattributes")) {
            if (String.valueOf(agreementKey).equals(row.get("agreementKey"))) {
                list.getBankingServiceAttributeTO().add(Rows.toBean(row, BankingServiceAttributeTO.class));
            }
        }
        return list;
    }

    /** The customer's file mapper template with its fields, in the order of their columns. */
    static FileMapperTemplateTO fileMapperTemplate(Long templateKey, Store store) {
        Map<String, String> row = store.find("filemappertemplates", "entityKey", String.valueOf(templateKey));
        if (row == null || !BillerHandlers.customerId(store).equals(row.get("customerId"))) {
            throw new IllegalArgumentException("No file mapper template " + templateKey + " of the customer");
        }
        FileMapperTemplateTO template = Rows.toBean(row, FileMapperTemplateTO.class);
        for (Map<String, String> field : store.rows("uplfilemapperfields")) {
            if (row.get("entityKey").equals(field.get("templateKey"))) {
                template.getFields().add(Rows.toBean(field, FileMapperFieldTO.class));
            }
        }
        template.getFields().sort(Comparator.comparingInt(FileMapperFieldTO::getPosition));
        return template;
    }

    /**
     * Checks the biller (CDI) transactions of an upload against the billers: a CDI number must name
     * a biller of [cdibillers] (else the upload is refused with ERRBillerNotConfigured, an issue of
     * that transaction naming its number); a biller that asks for a second reference must be given
     * one, a biller of one reference must not. The first transaction that breaks a rule is named by
     * its place in the list (from 0); otherwise each biller transaction takes its biller's name.
     */
    static TransferObject checkBillerTransactions(BillerQueryTO query, Store store) {
        List<TransactionCRUDTO> transactions = query.getCreditTransactionsList();
        for (int i = 0; i < transactions.size(); i++) {
            TransactionCRUDTO transaction = transactions.get(i);
            if (transaction.getCdiNumber() != null
                    && store.find("cdibillers", "cdiNumber", transaction.getCdiNumber()) == null) {
                IssueLogTO refusal = new IssueLogTO();
                refusal.getIssues().add(PaymentHandlers.issue("ValidationErrorCMPAY", "ERRBillerNotConfigured",
                        transaction.getCdiNumber()));
                refusal.getIssues().get(0).setIssueReference(String.valueOf(i));
                return refusal;
            }
            Map<String, String> biller = transaction.getCdiNumber() == null ? null
                    : store.find("uplbillers", "cdiNumber", transaction.getCdiNumber());
            if (biller == null) {
                continue;
            }
            boolean secondGiven = !Rows.isBlank(transaction.getSecondBillerRef());
            if ("M".equals(biller.get("secondReference")) && !secondGiven) {
                query.setMandatoryReferenceErrorIndicator(true);
                query.setImportTransactionLineNo(i);
                return query;
            }
            if ("N".equals(biller.get("secondReference")) && secondGiven) {
                query.setSingleReferenceErrorIndicator(true);
                query.setImportTransactionLineNo(i);
                return query;
            }
            transaction.setCdiName(biller.get("billerName"));
        }
        return query;
    }

    /**
     * The text of an encrypted upload. The stand-in's envelope is Base64 of the file's text (the
     * bank's key is not part of the stand-in).
     */
    static StringTO decrypt(TransferObject request) {
        FileTO file = DozerMapper.map(request, FileTO.class);
        String content = new String(file.getInputFile(), StandardCharsets.US_ASCII).replaceAll("\\s", "");
        return new StringTO(new String(Base64.getDecoder().decode(content), StandardCharsets.UTF_8));
    }

    /**
     * The signed-in customer's payment types of the kind given whose agreement allows recurring
     * payments.
     */
    static za.co.sb.payments.recurringinstructiongroupservice.cva.to.PaymentProfileListTO recurringPaymentProfiles(
            String kind, Store store) {
        var list = new za.co.sb.payments.recurringinstructiongroupservice.cva.to.PaymentProfileListTO();
        for (CustomerPaymentProfileTO profile : paymentProfiles(kind, store).getPaymentProfiles()) {
            if ("T".equals(attribute(profile.getAgreementKey(), "RecurringPayments", store))) {
                list.getPaymentProfiles().add(Rows.toBean(store.find("uplpaymentprofiles", "entityKey",
                        String.valueOf(profile.getEntityKey())),
                        za.co.sb.payments.recurringinstructiongroupservice.cva.to.CustomerPaymentProfileTO.class));
            }
        }
        return list;
    }

    /** The setup of a recurring payment type: as that of its payments. */
    static za.co.sb.payments.recurringinstructiongroupservice.cva.to.SetupPaymentScreenTO recurringPaymentSetup(
            za.co.sb.payments.recurringinstructiongroupservice.cva.to.PaymentAccountQueryTO query, Store store) {
        return DozerMapper.map(paymentSetup(query.getCustomerPaymentProfileKey(), store),
                za.co.sb.payments.recurringinstructiongroupservice.cva.to.SetupPaymentScreenTO.class);
    }

    private static String attribute(Long agreementKey, String name, Store store) {
        for (BankingServiceAttributeTO attribute
                : agreementAttributes(agreementKey, store).getBankingServiceAttributeTO()) {
            if (name.equals(attribute.getAttributeDefinitionName())) {
                return attribute.getValue();
            }
        }
        return null;
    }

    /** The signed-in customer's default currency. */
    static CVACustomerSLVTO customerCurrency(Store store) {
        return Rows.toBean(store.find("uplcustomers", "customerId", BillerHandlers.customerId(store)),
                CVACustomerSLVTO.class);
    }

    /** The classes of entry the instrument's transactions may be made under, from the day each takes effect. */
    static ClassOfEntryTypeTO instrumentClassesOfEntry(
            za.co.sb.payments.instructionservice.to.InstructionTemplateCRUDTO query, Store store) {
        ClassOfEntryTypeTO classes = new ClassOfEntryTypeTO();
        for (Map<String, String> row : store.rows("uplinstrumentclassofentry")) {
            if (String.valueOf(query.getInstrumentKey()).equals(row.get("instrumentKey"))) {
                ClassOfEntryTO classOfEntry = Rows.toBean(row, ClassOfEntryTO.class);
                classOfEntry.setEffectiveStartDate(Date.from(LocalDate.parse(row.get("effectiveFrom"))
                        .atStartOfDay(SERVER_ZONE).toInstant()));
                classes.getClassOfEntryTOList().add(classOfEntry);
            }
        }
        return classes;
    }

    /**
     * Stores a schedule of the signed-in customer with its instructions and their transactions,
     * awaiting authorisation, and answers it with its key and status. Each instruction's total is
     * the sum of its transactions. A transaction that the store's rules refuse
     * (PaymentHandlers.paymentIssues) refuses the schedule with its issues, each a group issue
     * naming its instruction by the instruction's unique id, as the schedule's rows name them.
     */
    static TransferObject createSchedule(RecurringPaymentScheduleCRUDTO schedule, Store store) {
        InstructionGroupTemplateCRUDTO group = schedule.getRecurringInstructionGroupCRUDTO();
        List<InstructionTemplateCRUDTO> instructions =
                group.getRecurringInstructionCRUDTOList().getRecurringInstructionListCRUDTO();
        IssueLogTO refusal = new IssueLogTO();
        for (InstructionTemplateCRUDTO instruction : instructions) {
            for (var transaction : instruction.getCreditTransactions()) {
                for (IssueTO issue : PaymentHandlers.paymentIssues(null, transaction.getAmount(), transaction.getAccountNumber(),
                        transaction.getCdiNumber(), transaction.getBranchSortCode(), store)) {
                    GroupIssueTO groupIssue = DozerMapper.map(issue, GroupIssueTO.class);
                    groupIssue.setInstructionKey(String.valueOf(instruction.getUniqueId()));
                    refusal.getIssues().add(groupIssue);
                }
            }
        }
        if (!refusal.getIssues().isEmpty()) {
            return refusal;
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("customerId", BillerHandlers.customerId(store));
        row.put("customerPaymentProfileKey", text(group.getCustomerPaymentProfileKey()));
        row.put("customerScheduleReference", schedule.getCustomerScheduleReference());
        row.put("recurrenceType", schedule.getRecurrenceType());
        row.put("startDate", day(schedule.getStartDate()));
        row.put("endDate", schedule.getEndDate() == null ? null : day(schedule.getEndDate()));
        row.put("isEndby", text(schedule.getIsEndby()));
        row.put("noOfOccurrences", text(schedule.getNoOfOccurrences()));
        row.put("dayOfWeek", schedule.getDayOfWeek());
        row.put("dayOfMonth", schedule.getDayOfMonth());
        row.put("weekOfMonth", schedule.getWeekOfMonth());
        row.put("monthOfYear", schedule.getMonthOfYear());
        row.put("intervalWeeks", text(schedule.getIntervalWeeks()));
        row.put("intervalMonths", text(schedule.getIntervalMonths()));
        row.put("intervalYears", text(schedule.getIntervalYears()));
        row.put("nonBusinessDayProcessingOption", text(schedule.getNonBusinessDayProcessingOption()));
        row.put("hideBeneficiary", String.valueOf(schedule.isHideBeneficiary()));
        BigDecimal scheduleTotal = BigDecimal.ZERO;
        row.put("instructionCount", String.valueOf(instructions.size()));
        row.put("status", "AWAITING_AUTHORISATION");
        store.insert("uplschedules", "scheduleKey", row);
        for (InstructionTemplateCRUDTO instruction : instructions) {
            BigDecimal total = BigDecimal.ZERO;
            Map<String, String> stored = new LinkedHashMap<>();
            stored.put("scheduleKey", row.get("scheduleKey"));
            stored.put("accountKey", text(instruction.getAccountKey()));
            stored.put("instrumentKey", text(instruction.getInstrumentKey()));
            stored.put("debitReference", instruction.getDebitReference());
            stored.put("serviceLevel", instruction.getServiceLevel());
            stored.put("transferCurrency", instruction.getTransferCurrency());
            store.insert("uplscheduleinstructions", "instructionKey", stored);
            for (var transaction : instruction.getCreditTransactions()) {
                Map<String, String> credit = new LinkedHashMap<>();
                credit.put("instructionKey", stored.get("instructionKey"));
                credit.put("accountName", transaction.getAccountName());
                credit.put("accountNumber", transaction.getAccountNumber());
                credit.put("branchSortCode", transaction.getBranchSortCode());
                credit.put("cdiNumber", transaction.getCdiNumber());
                credit.put("amount", transaction.getAmount().toPlainString());
                credit.put("description", transaction.getDescription());
                credit.put("classOfEntry", transaction.getClassOfEntry());
                store.insert("uplscheduletransactions", "transactionId", credit);
                PaymentHandlers.storeAlerts("uplscheduletransactionalerts", credit.get("transactionId"), DozerMapper.map(
                        transaction.getAlertDetailsListTO(), za.co.sb.payments.instructionservice.to.AlertDetailsListTO.class), store);
                total = total.add(transaction.getAmount());
            }
            stored.put("total", total.toPlainString());
            scheduleTotal = scheduleTotal.add(total);
        }
        row.put("total", scheduleTotal.toPlainString());
        audit("RECURRING_SCHEDULE_CREATE " + row.get("scheduleKey"), store);
        schedule.setEntityKey(Long.valueOf(row.get("scheduleKey")));
        schedule.setEntityStatus(row.get("status"));
        return schedule;
    }

    /** The day of the moment (epoch millis) in the bank's time zone, as yyyy-MM-dd. */
    private static String day(long millis) {
        return LocalDate.ofInstant(new Date(millis).toInstant(), SERVER_ZONE).toString();
    }

    private static String text(Object value) {
        return value == null ? null : value.toString();
    }
}
