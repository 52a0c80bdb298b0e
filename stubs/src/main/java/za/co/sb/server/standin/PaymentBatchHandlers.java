/*
 * Server stand-in: the flows of the payment batch screens beside those of
 * PaymentHandlers, and what a batch's details hold of its cut-off time and bills: a copied batch's
 * amounts in the customer's currency and copies of its supporting documents, an uploaded batch's
 * refused lines and audit report, an instruction's report, a batch's recurring schedule and its
 * agreement's banking services, a batch as one instruction and its instruments. The data file's
 * PAY batch screen tables hold the instruments' cut-off times ([paycutofftimes]), the lines of
 * uploaded batches refused ([payuploaderrors]), the audit trail of recurring schedules
 * ([payscheduleaudit]; a batch's scheduleKey names the schedule that made it), the banking
 * services of agreements ([payagreementservices]) and the payments' supporting documents
 * ([paydocuments]).
 */
package za.co.sb.server.standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import za.co.sb.channel.services.cashman.objects.AgreementBankingServiceDTO;
import za.co.sb.channel.services.cashman.objects.BankingServiceDTO;
import za.co.sb.core.common.to.EntityKeyQueryTO;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.payments.customerlimitservice.to.AgreementDetailTO;
import za.co.sb.payments.customerlimitservice.to.AgreementTO;
import za.co.sb.payments.instructionservice.to.BatchAuditReportTO;
import za.co.sb.payments.instructionservice.to.BatchUploadErrorReportDetailsTO;
import za.co.sb.payments.instructionservice.to.BillListTO;
import za.co.sb.payments.instructionservice.to.BillsTO;
import za.co.sb.payments.instructionservice.to.DebitTransactionDetailReportTO;
import za.co.sb.payments.instructionservice.to.FXQueryListTO;
import za.co.sb.payments.instructionservice.to.FXQueryTO;
import za.co.sb.payments.instructionservice.to.FileUploadInterimReportQueryTO;
import za.co.sb.payments.instructionservice.to.InstructionAuditReportListTO;
import za.co.sb.payments.instructionservice.to.InstructionAuditReportTO;
import za.co.sb.payments.instructionservice.to.InstructionAuditTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionDetailReportTO;
import za.co.sb.payments.instructionservice.to.InstructionDetailsTO;
import za.co.sb.payments.instructionservice.to.InstructionGroupDetailsTO;
import za.co.sb.payments.instructionservice.to.InstructionTO;
import za.co.sb.payments.instructionservice.to.InstrumentDetailsTO;
import za.co.sb.payments.instructionservice.to.InstrumentTO;
import za.co.sb.payments.instructionservice.to.TPPCreditTransactionDetailReportTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.instructionservice.to.TransferDocTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.RecurringSheduleQueryTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.RecurringTaskScheduleListTO;
import za.co.sb.payments.recurringinstructiongroupservice.cva.to.RecurringTaskScheduleTO;
import za.co.sb.payments.to.recurringpayments.RecurringPaymentScheduleAuditListTO;
import za.co.sb.payments.to.recurringpayments.RecurringPaymentScheduleAuditTO;

public class PaymentBatchHandlers implements HandlerGroup {

    @Override
    public void register(ServerStandIn server) {
        server.register("FetchFXAmounts", (request, store) -> fxAmounts((FXQueryListTO) request, store));
        server.register("fetchBatchUploadErrorData", (request, store) -> uploadErrors(((EntityKeyQueryTO) request).getEntityKey(), store));
        server.register("fetchFileUploadInterimAuditReportData",
                (request, store) -> uploadAuditReport((FileUploadInterimReportQueryTO) request, store));
        server.register("FetchPaymentInstructionReport",
                (request, store) -> instructionReport(((EntityKeyQueryTO) request).getEntityKey(), store));
        server.register("logBatchAuditTrailReportPrint", (request, store) -> {
            PaymentHandlers.audit(store, String.valueOf(((EntityKeyQueryTO) request).getEntityKey()), "Group", "Audit trail printed");
            return request;
        });
        server.register("fetchInstrumentTransactionType", (request, store) -> transactionType((InstructionTO) request, store));
        server.register("CVARecurringTasks", (request, store) -> recurringTasks((RecurringSheduleQueryTO) request, store));
        server.register("RecurringTaskScheduleHistoryList",
                (request, store) -> scheduleHistory(((EntityKeyQueryTO) request).getEntityKey(), store));
        server.register("AgreementDetails", (request, store) -> agreement((AgreementTO) request, store));
        server.register("submitDocumentForCopy", (request, store) -> copyDocuments((InstructionDetailsTO) request, store));
    }

    /** Each amount converted to its target currency at the store's rates ([fxrates]); none where a currency has no rate. */
    static FXQueryListTO fxAmounts(FXQueryListTO queries, Store store) {
        for (FXQueryTO query : queries.getList()) {
            query.setTargetCurrencyAmount(FxRates.convert(store, query.getOriginatingCurrencyAmount(),
                    query.getOriginatingCurrencyCode(), query.getTargetCurrencyCode()));
        }
        return queries;
    }

    /**
     * Whether the cut-off time of an instruction's instrument ([paycutofftimes], in the instrument's
     * time zone) has passed on its value date; an instrument with none has no cut-off. Deleted
     * instructions (ID) do not count.
     */
    static boolean pastCutOff(List<InstructionTO> instructions, Store store) {
        for (InstructionTO instruction : instructions) {
            Map<String, String> cutOff = store.find("paycutofftimes", "instrumentID", String.valueOf(instruction.getInstrumentKey()));
            if (cutOff == null || instruction.getExecutionDate() == null || "ID".equals(instruction.getStatusCode())) {
                continue;
            }
            Map<String, String> instrument = store.find("accountinstruments", "instrumentID", cutOff.get("instrumentID"));
            ZoneId zone = ZoneId.of(instrument == null || instrument.get("instrumentTimeZone") == null ? "Africa/Johannesburg"
                    : instrument.get("instrumentTimeZone"));
            LocalDate valueDate = Instant.ofEpochMilli(instruction.getExecutionDate()).atZone(zone).toLocalDate();
            if (ZonedDateTime.now(zone).isAfter(valueDate.atTime(LocalTime.parse(cutOff.get("cutOffTime"))).atZone(zone))) {
                return true;
            }
        }
        return false;
    }

    /** The bills the batch's payments pay ([paybillpayments]), each with the keys of its payment. */
    static BillListTO bills(List<InstructionTO> instructions, Store store) {
        BillListTO list = new BillListTO();
        for (InstructionTO instruction : instructions) {
            for (Map<String, String> link : PaymentHandlers.rowsOf(store, "paybillpayments", "instructionKey",
                    String.valueOf(instruction.getInstructionKey()))) {
                Map<String, String> bill = store.find("bills", "billKey", link.get("billKey"));
                if (bill != null) {
                    BillsTO paid = Rows.toBean(bill, BillsTO.class);
                    paid.setStatusCode(bill.get("status"));
                    paid.setInstructionKey(Long.valueOf(link.get("instructionKey")));
                    paid.setTransactionId(Long.valueOf(link.get("transactionId")));
                    list.getBillsList().add(paid);
                }
            }
        }
        return list;
    }

    /**
     * The batch as one instruction: its key, payment type, currency, total, status, version and
     * number of instructions, with the payments of all of them.
     */
    static InstructionCRUDTO batchInstruction(Map<String, String> batch, InstructionGroupDetailsTO group, List<TransactionCRUDTO> credits) {
        InstructionCRUDTO instruction = Rows.toBean(batch, InstructionCRUDTO.class);
        instruction.setCustomerPaymentProfileKey(Long.valueOf(batch.get("paymentTypeKey")));
        instruction.setCustomerPaymentProfileName(batch.get("paymentType"));
        instruction.setCurrency(batch.get("displayCurrency"));
        instruction.setBatchTotal(new BigDecimal(batch.get("displayAmount")));
        instruction.setStatusCode(batch.get("status"));
        instruction.setVersionNumber(Long.valueOf(batch.get("version")));
        instruction.setTotalNoOfInstructions(String.valueOf(group.getInstructions().size()));
        instruction.setCreditTransactions(credits);
        return instruction;
    }

    /** The instruments ([accountinstruments]) the instructions are made under, each once. */
    static InstrumentDetailsTO instruments(List<InstructionTO> instructions, Store store) {
        InstrumentDetailsTO instruments = new InstrumentDetailsTO();
        Set<String> keys = new LinkedHashSet<>();
        for (InstructionTO instruction : instructions) {
            Map<String, String> row = store.find("accountinstruments", "instrumentID", String.valueOf(instruction.getInstrumentKey()));
            if (row != null && keys.add(row.get("instrumentID"))) {
                instruments.getInstrumentList().add(Rows.toBean(row, InstrumentTO.class));
            }
        }
        return instruments;
    }

    /** Whether a bill of the list is no longer awaiting payment (AP): it was paid or declined apart from the batch. */
    static boolean billActioned(BillListTO bills) {
        for (BillsTO bill : bills.getBillsList()) {
            if (!"AP".equals(bill.getStatusCode())) {
                return true;
            }
        }
        return false;
    }

    /** The lines of the uploaded batch that were refused ([payuploaderrors]): line, field, value and why. */
    static BatchUploadErrorReportDetailsTO uploadErrors(Long groupKey, Store store) {
        BatchUploadErrorReportDetailsTO report = new BatchUploadErrorReportDetailsTO();
        report.setInstructionGroupKey(groupKey);
        for (Map<String, String> row : PaymentHandlers.rowsOf(store, "payuploaderrors", "instructionGroupKey", String.valueOf(groupKey))) {
            IssueTO error = PaymentHandlers.issue("ValidationErrorCMPAY", row.get("messageCode"));
            error.setIssueReference(row.get("lineNumber"));
            error.setConstraint(row.get("fieldName"));
            error.setAdditionalReference(row.get("fieldValue"));
            report.getUploadErrors().add(error);
        }
        return report;
    }

    /**
     * The audit report of an uploaded batch: its instructions not deleted, each with its ordering
     * account's BIC; partial where lines of the file were refused.
     */
    static BatchAuditReportTO uploadAuditReport(FileUploadInterimReportQueryTO query, Store store) {
        BatchAuditReportTO report = new BatchAuditReportTO();
        report.setInstructionAuditReportListTO(new InstructionAuditReportListTO());
        String groupKey = String.valueOf(query.getInstructionGroupKey());
        for (Map<String, String> row : PaymentHandlers.rowsOf(store, "payinstructions", "instructionGroupKey", groupKey)) {
            if (!"ID".equals(row.get("statusCode"))) {
                Map<String, String> account = store.find("customeraccounts", "accountID", row.get("accountKey"));
                InstructionAuditReportTO instruction = new InstructionAuditReportTO();
                instruction.setDebitAccountBIC(account == null ? null : account.get("bicCode"));
                report.getInstructionAuditReportListTO().getInstructionAuditReportTOList().add(instruction);
            }
        }
        report.setPartialReport(!PaymentHandlers.rowsOf(store, "payuploaderrors", "instructionGroupKey", groupKey).isEmpty());
        return report;
    }

    /**
     * An instruction's report: its ordering account's debit, its amount in the account's base
     * currency (its stored debit where that is in the base currency, else at the store's rates,
     * zero where there is no rate) with the rate where the currencies differ (its stored rate where
     * there is), the users who authorised its batch, and its payments with their banks
     * ([branches] by sort code), their own exchange rate information where they carry it, and the
     * pay alerts stored with them.
     */
    static InstructionDetailReportTO instructionReport(Long instructionKey, Store store) {
        Map<String, String> row = store.find("payinstructions", "instructionKey", String.valueOf(instructionKey));
        Map<String, String> account = store.find("customeraccounts", "accountID", row.get("accountKey"));
        InstructionDetailReportTO report = new InstructionDetailReportTO();
        report.setStatusCode(row.get("statusCode"));
        report.setServiceLevel(row.get("serviceLevel"));
        String transferCurrency = row.get("transferCurrency");
        DebitTransactionDetailReportTO debit = new DebitTransactionDetailReportTO();
        debit.setTransferCurrency(transferCurrency);
        debit.setDebitAccountCurrency(row.get("debitAccountCurrency"));
        debit.setBankCode(account == null ? null : account.get("bicCode"));
        debit.setAccountType(account == null ? null : account.get("accountTypeCode"));
        Map<String, String> type = account == null ? null : store.find("accounttypes", "accountTypeCode", account.get("accountTypeCode"));
        debit.setAccountTypeDescription(type == null ? null : type.get("accountTypeDescription"));
        debit.setQuotationMethod(transferCurrency.equals(row.get("debitAccountCurrency")) ? null : "Multiplier");
        report.setDebitTransaction(debit);
        String base = account == null || account.get("baseCurrencyCode") == null ? row.get("debitAccountCurrency") : account.get("baseCurrencyCode");
        BigDecimal amount = new BigDecimal(row.get("instructionAmount"));
        BigDecimal inBase = row.get("debitAmount") != null && base.equals(row.get("debitAccountCurrency")) ? new BigDecimal(row.get("debitAmount"))
                : FxRates.convert(store, amount, transferCurrency, base);
        report.setBaseCurrency(base);
        report.setTotalAmountInBaseCurrency(inBase == null ? BigDecimal.ZERO : inBase);
        BigDecimal rate = row.get("exchangeRate") != null ? new BigDecimal(row.get("exchangeRate")) : FxRates.rate(store, transferCurrency, base);
        if (!transferCurrency.equals(base) && rate != null) {
            report.setExchangeRateInformation("1 " + transferCurrency + " = " + rate.setScale(4, RoundingMode.HALF_UP).toPlainString() + " " + base);
        }
        List<String> authorisers = new ArrayList<>();
        for (InstructionAuditTO audit : PaymentHandlers.auditTrail(Long.valueOf(row.get("instructionGroupKey")), "Group", store).getInstructionAuditTOs()) {
            if ("Authorised".equals(audit.getAuditEvent())) {
                authorisers.add(audit.getUserName());
            }
        }
        report.setAuthorisersAsString(String.join(", ", authorisers));
        for (Map<String, String> payment : PaymentHandlers.rowsOf(store, "paytransactions", "instructionKey", String.valueOf(instructionKey))) {
            TPPCreditTransactionDetailReportTO credit = new TPPCreditTransactionDetailReportTO();
            credit.setInstructionKey(instructionKey);
            credit.setTransactionId(Long.valueOf(payment.get("transactionId")));
            credit.setBeneficiaryName(payment.get("accountOwnerName"));
            credit.setBeneficiaryAccountNumber(payment.get("accountNumber"));
            credit.setBeneficiaryBankSortCode(payment.get("branchSortCode"));
            credit.setBeneficiaryBankBIC(payment.get("internationalBankCode"));
            Map<String, String> branch = store.find("branches", "sortCode", payment.get("branchSortCode"));
            credit.setBeneficiaryBankName(branch == null ? null : branch.get("bankName"));
            credit.setBeneficiaryBankBranchName(branch == null ? null : branch.get("branchName"));
            credit.setBeneficiaryType(payment.get("counterPartyType"));
            credit.setCdiNumber(payment.get("cdiNumber"));
            credit.setAmount(new BigDecimal(payment.get("amount")));
            credit.setPaymentReason(payment.get("description"));
            credit.setStatusProc(payment.get("status"));
            credit.setExchangeRateInformation(payment.get("exchangeRateInformation") != null ? payment.get("exchangeRateInformation")
                    : report.getExchangeRateInformation());
            credit.setAlertDetailsListTO(PaymentHandlers.alerts(payment.get("transactionId"), store));
            report.getCreditTransactions().add(credit);
        }
        return report;
    }

    /** The stored instruction with the instrument transaction types its payments are made under. */
    static InstructionTO transactionType(InstructionTO query, Store store) {
        Map<String, String> row = store.find("payinstructions", "instructionKey", String.valueOf(query.getInstructionKey()));
        if (row == null) {
            return query;
        }
        InstructionTO instruction = Rows.toBean(row, InstructionTO.class);
        Set<String> types = new LinkedHashSet<>();
        for (Map<String, String> payment : PaymentHandlers.rowsOf(store, "paytransactions", "instructionKey", row.get("instructionKey"))) {
            if (payment.get("instrumentTxTypeName") != null) {
                types.add(payment.get("instrumentTxTypeName"));
            }
        }
        instruction.setInstrumentTransactionType(String.join(",", types));
        return instruction;
    }

    /** The tasks of the recurring schedule that made the batch: the batches it made. */
    static RecurringTaskScheduleListTO recurringTasks(RecurringSheduleQueryTO query, Store store) {
        RecurringTaskScheduleListTO tasks = new RecurringTaskScheduleListTO();
        Map<String, String> batch = store.find("paybatches", "instructionGroupKey", String.valueOf(query.getInstructionGroupKey()));
        String scheduleKey = batch == null ? null : batch.get("scheduleKey");
        for (Map<String, String> made : PaymentHandlers.rowsOf(store, "paybatches", "scheduleKey", scheduleKey)) {
            RecurringTaskScheduleTO task = new RecurringTaskScheduleTO();
            task.setScheduleKey(Long.valueOf(scheduleKey));
            task.setInstructionGroupKey(Long.valueOf(made.get("instructionGroupKey")));
            tasks.getRecurringTaskScheduleTOs().add(task);
        }
        return tasks;
    }

    /** The audit trail of the recurring schedule ([payscheduleaudit]), oldest first. */
    static RecurringPaymentScheduleAuditListTO scheduleHistory(Long scheduleKey, Store store) {
        RecurringPaymentScheduleAuditListTO history = new RecurringPaymentScheduleAuditListTO();
        for (Map<String, String> row : PaymentHandlers.rowsOf(store, "payscheduleaudit", "scheduleKey", String.valueOf(scheduleKey))) {
            history.getRecurringPaymentScheduleAuditTOs().add(Rows.toBean(row, RecurringPaymentScheduleAuditTO.class));
        }
        return history;
    }

    /** The agreement with its banking services ([payagreementservices]). */
    static AgreementDetailTO agreement(AgreementTO query, Store store) {
        AgreementDetailTO agreement = new AgreementDetailTO();
        for (Map<String, String> row : PaymentHandlers.rowsOf(store, "payagreementservices", "agreementKey", String.valueOf(query.getAgreementKey()))) {
            AgreementBankingServiceDTO service = new AgreementBankingServiceDTO();
            service.setBankingService(Rows.toBean(row, BankingServiceDTO.class));
            agreement.getListOfAgreementBankingServices().add(service);
        }
        return agreement;
    }

    /**
     * Stores a copy of each supporting document ([paydocuments]) of the instruction's payments, not
     * yet of any payment, and gives each payment its copies: the payments of the copy submitted
     * take them.
     */
    static InstructionDetailsTO copyDocuments(InstructionDetailsTO details, Store store) {
        for (TransactionCRUDTO credit : details.getCreditTransactions()) {
            List<TransferDocTO> copies = new ArrayList<>();
            for (Map<String, String> document : PaymentHandlers.rowsOf(store, "paydocuments", "transactionId", String.valueOf(credit.getTransactionId()))) {
                Map<String, String> copy = new LinkedHashMap<>(document);
                copy.put("documentKey", null);
                copy.put("transactionId", null);
                store.insert("paydocuments", "documentKey", copy);
                TransferDocTO transferDoc = Rows.toBean(copy, TransferDocTO.class);
                transferDoc.setEntityKey(Long.valueOf(copy.get("documentKey")));
                copies.add(transferDoc);
            }
            credit.setDocSightFundsTransferDocumentList(copies);
        }
        return details;
    }
}
