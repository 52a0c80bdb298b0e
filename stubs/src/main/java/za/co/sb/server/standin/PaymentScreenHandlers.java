/*
 * Server stand-in: the flows the payment screens (create and edit a third-party payment) call
 * beyond those of PaymentHandlers, and what a submitted payment's foreign exchange, BOP codes,
 * offshore details, biller information and unpaid posting add to the stored instruction. Its
 * tables: [fxrates] the rand value of one unit of each currency (FxRates); [fxdeals] the FX deals
 * of the customers, pre-booked (PBD) or quoted on request (RFQ), with the amount taken up of
 * each; [bopcodes] the balance of payments codes of a country; [instrumentmessages] the commission
 * and tax warning of an instrument; [unpaidoptions] the unpaid options a payment type names; the
 * instruments' cut-off times ([paycutofftimes]); the limits already stored for the payment-type
 * screens ([overalllimits], [typaccounts], [typcreditlimits]); the accounts' available balances
 * ([customeraccounts]: an account below zero is overdrawn and may not pay a payment's fees).
 */
package za.co.sb.server.standin;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import za.co.sb.core.common.to.EntityKeyQueryTO;
import za.co.sb.core.common.to.IssueTO;
import za.co.sb.core.to.ListTransferObject;
import za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionQueryTO;
import za.co.sb.payments.customerpaymenttypeservice.to.UnpaidOptionTO;
import za.co.sb.payments.fxservice.to.FXRequestTO;
import za.co.sb.payments.fxservice.to.FXResponseTO;
import za.co.sb.payments.fxservice.to.PreBookedResults;
import za.co.sb.payments.instructionservice.to.AccountTO;
import za.co.sb.payments.instructionservice.to.BopCodeListTO;
import za.co.sb.payments.instructionservice.to.BopCodeQueryTO;
import za.co.sb.payments.instructionservice.to.CuttOffLimitRequestResponseTO;
import za.co.sb.payments.instructionservice.to.FXQueryTO;
import za.co.sb.payments.instructionservice.to.FXResultTO;
import za.co.sb.payments.instructionservice.to.InstructionCRUDTO;
import za.co.sb.payments.instructionservice.to.InstructionTO;
import za.co.sb.payments.to.instruction.GroupIssueTO;
import za.co.sb.payments.instructionservice.to.InstrumentMessageTO;
import za.co.sb.payments.instructionservice.to.LimitUtilisationTO;
import za.co.sb.payments.instructionservice.to.TransactionCRUDTO;
import za.co.sb.payments.instructionservice.to.TransactionExchangeRateCRUDTO;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoListTO;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoQueryTO;
import za.co.sb.payments.unpaidoptionservice.to.AccountInfoTO;

public class PaymentScreenHandlers implements HandlerGroup {

    static final String PRE_BOOKED = "Pre booked deal";
    static final String QUOTE = "Request for quote";

    @Override
    public void register(ServerStandIn server) {
        server.register("fetchSpotRate", (request, store) -> convert((FXQueryTO) request, store));
        server.register("convertAmountUsingEFXService", (request, store) -> convert((FXQueryTO) request, store));
        server.register("PrepareRFQRequest", (request, store) -> PRE_BOOKED.equals(((FXRequestTO) request).getReqType())
                ? preBookedDeals((FXRequestTO) request, store) : quote((FXRequestTO) request, store));
        server.register("fetchPreBookedDeals", (request, store) -> preBookedDeals((FXRequestTO) request, store));
        server.register("BopCodeList", (request, store) -> bopCodes((BopCodeQueryTO) request, store));
        server.register("fetchCommisionTaxWarningDetails", (request, store) -> commissionTaxWarning((EntityKeyQueryTO) request, store));
        server.register("FetchOverallPaymentViewLimits", (request, store) -> overallLimits((InstructionTO) request, store));
        server.register("CheckCreditLimitDefinedInstruction", (request, store) -> creditLimitDefined((InstructionTO) request, store));
        server.register("cutOffTimeCheck", (request, store) -> cutOffCheck((CuttOffLimitRequestResponseTO) request, store));
        server.register("fetchpaymentTypeUnpaidOptionList", (request, store) -> unpaidOption((UnpaidOptionQueryTO) request, store));
        server.register("fetchAccountDetails", (request, store) -> nominatedAccounts((AccountInfoQueryTO) request, store));
        server.register("fetchBillingAccounts", (request, store) -> billingAccounts((AccountTO) request, store));
    }

    /** How many units of the target currency one unit of the originating one buys (FxRates), to six places; null without both rates. */
    static BigDecimal crossRate(String from, String to, Store store) {
        BigDecimal rate = FxRates.rate(store, from, to);
        return rate == null ? null : rate.setScale(6, RoundingMode.HALF_UP).stripTrailingZeros();
    }

    /** The originating amount in the target currency at the day's rates; no amount where a rate is missing. */
    static FXResultTO convert(FXQueryTO query, Store store) {
        FXResultTO result = new FXResultTO();
        BigDecimal rate = crossRate(query.getOriginatingCurrencyCode(), query.getTargetCurrencyCode(), store);
        if (rate != null && query.getOriginatingCurrencyAmount() != null) {
            result.setDestinationAmount(query.getOriginatingCurrencyAmount().multiply(rate).stripTrailingZeros());
        }
        return result;
    }

    /**
     * A quote for the transfer amount in the ordering (base) currency at the day's rate: it is
     * booked as the customer's deal (RFQ) that the payment may then take up. Without a rate the
     * answer names the error.
     */
    static FXResponseTO quote(FXRequestTO request, Store store) {
        FXResponseTO response = new FXResponseTO();
        BigDecimal rate = crossRate(request.getTransferCurrency(), request.getOrderCurrency(), store);
        if (rate == null || request.getAmount() == null) {
            response.setErrorCode("NoRate");
            return response;
        }
        Map<String, String> deal = new LinkedHashMap<>();
        deal.put("customerId", PaymentHandlers.customerId(store));
        deal.put("dealType", "RFQ");
        deal.put("currencyPair", request.getTransferCurrency() + "/" + request.getOrderCurrency());
        deal.put("dealCurrency", request.getTransferCurrency());
        deal.put("dealAmount", request.getAmount().toPlainString());
        deal.put("utilisedAmount", "0");
        deal.put("rate", rate.toPlainString());
        deal.put("valueDate", request.getValueDate() == null ? null : dealDate(new Date(request.getValueDate())));
        store.insert("fxdeals", "fxDealId", deal);
        response.setFxDealId(deal.get("fxDealId"));
        response.setRate(deal.get("rate"));
        response.setCurrencyPair(deal.get("currencyPair"));
        response.setValueDate(request.getValueDate() == null ? null : new Date(request.getValueDate()));
        response.setValidResponse(true);
        return response;
    }

    /**
     * The customer's pre-booked deals between the transfer and the ordering currency that are
     * not yet used up and whose value date is not before the payment's; the answer names the
     * error where there is none.
     */
    static FXResponseTO preBookedDeals(FXRequestTO request, Store store) {
        FXResponseTO response = new FXResponseTO();
        String pair = request.getTransferCurrency() + "/" + request.getOrderCurrency();
        String valueDate = request.getValueDate() == null ? "" : dealDate(new Date(request.getValueDate()));
        for (Map<String, String> deal : store.rows("fxdeals")) {
            if (PaymentHandlers.customerId(store).equals(deal.get("customerId")) && "PBD".equals(deal.get("dealType"))
                    && pair.equals(deal.get("currencyPair")) && available(deal).signum() > 0
                    && deal.get("valueDate").compareTo(valueDate) >= 0) {
                PreBookedResults result = Rows.toBean(deal, PreBookedResults.class);
                result.setAvailableAmount(available(deal));
                response.getPreBookedResults().add(result);
            }
        }
        if (response.getPreBookedResults().isEmpty()) {
            response.setErrorCode("NoPreBookedDeals");
        }
        return response;
    }

    static BigDecimal available(Map<String, String> deal) {
        return new BigDecimal(deal.get("dealAmount")).subtract(new BigDecimal(deal.get("utilisedAmount")));
    }

    /** A date as the FX deals hold it (yyyy/MM/dd, server time). */
    static String dealDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        format.setTimeZone(TimeZone.getTimeZone("Africa/Johannesburg"));
        return format.format(date);
    }

    /** The BOP codes of the country ([bopcodes]): the codes, and their descriptions in the same order; none where the country has none. */
    static BopCodeListTO bopCodes(BopCodeQueryTO query, Store store) {
        BopCodeListTO list = new BopCodeListTO();
        for (Map<String, String> row : PaymentHandlers.rowsOf(store, "bopcodes", "countryCode", query.getCountryCode())) {
            list.getAsList().add(row.get("code"));
            list.getCodeList().add(row.get("description"));
        }
        if (list.getAsList().isEmpty()) {
            list.setCodeList(null);
        }
        return list;
    }

    /** The commission and tax warning of the instrument ([instrumentmessages]); no key where it has none. */
    static InstrumentMessageTO commissionTaxWarning(EntityKeyQueryTO query, Store store) {
        InstrumentMessageTO message = new InstrumentMessageTO();
        Map<String, String> row = store.find("instrumentmessages", "instrumentID", String.valueOf(query.getEntityKey()));
        message.setMessageKey(row == null ? null : row.get("messageKey"));
        return message;
    }

    /**
     * The customer's overall daily payment limit ([overalllimits], in rand) on the value date:
     * what the payments stored for that day take of it (each at the rand value of its currency)
     * and what is left. Batches deleted, declined, cancelled, stopped or rejected take nothing.
     */
    static LimitUtilisationTO overallLimits(InstructionTO query, Store store) {
        LimitUtilisationTO limits = new LimitUtilisationTO();
        limits.setLimitCurrency("ZAR");
        for (Map<String, String> row : PaymentHandlers.rowsOf(store, "overalllimits", "customerId", PaymentHandlers.customerId(store))) {
            if ("Payment".equals(row.get("product"))) {
                limits.setDailyLimit(new BigDecimal(row.get("dailyLimit")));
            }
        }
        BigDecimal used = BigDecimal.ZERO;
        String day = query.getExecutionDate() == null ? null : dealDate(new Date(query.getExecutionDate()));
        for (Map<String, String> instruction : store.rows("payinstructions")) {
            Map<String, String> batch = store.find("paybatches", "instructionGroupKey", instruction.get("instructionGroupKey"));
            BigDecimal rate = FxRates.rate(store, instruction.get("transferCurrency"), "ZAR");
            if (batch != null && PaymentHandlers.customerId(store).equals(batch.get("customerId")) && rate != null
                    && !List.of("DL", "DE", "CN", "ST", "RJ").contains(batch.get("status")) && !"ID".equals(instruction.get("statusCode"))
                    && instruction.get("executionDate") != null && day != null
                    && day.equals(dealDate(new Date(Long.parseLong(instruction.get("executionDate")))))) {
                used = used.add(new BigDecimal(instruction.get("instructionAmount")).multiply(rate));
            }
        }
        limits.setUtilisedAmount(used.setScale(2, RoundingMode.HALF_UP));
        limits.setAvailableAmount(limits.getDailyLimit() == null ? null : limits.getDailyLimit().subtract(limits.getUtilisedAmount()));
        return limits;
    }

    /**
     * Whether a credit limit covers the account on the value date: one of the customer's active
     * credit limits ([typcreditlimits]) of an account group holding the account ([typaccounts],
     * [typaccountgroupaccounts]) in effect that day. The answer is the query with its status.
     */
    static InstructionTO creditLimitDefined(InstructionTO query, Store store) {
        String day = query.getExecutionDate() == null ? null : BeneficiaryHandlers.format("yyyy-MM-dd").format(new Date(query.getExecutionDate()));
        query.setCreditLimitStatus("No Limit");
        for (Map<String, String> account : PaymentHandlers.rowsOf(store, "typaccounts", "accountNumber", query.getFromAccount())) {
            for (Map<String, String> member : PaymentHandlers.rowsOf(store, "typaccountgroupaccounts", "accountKey", account.get("accountKey"))) {
                for (Map<String, String> limit : PaymentHandlers.rowsOf(store, "typcreditlimits", "creditLimitAccountGroupKey",
                        member.get("creditLimitAccountGroupKey"))) {
                    if (PaymentHandlers.customerId(store).equals(limit.get("customerId")) && "N".equals(limit.get("status")) && day != null
                            && day.compareTo(limit.get("effectiveFromDate")) >= 0 && day.compareTo(limit.get("effectiveToDate")) <= 0) {
                        query.setCreditLimitStatus("Limit Defined");
                    }
                }
            }
        }
        return query;
    }

    /**
     * The value date check of an instrument that names a spot value date or a cut-off time
     * ([paycutofftimes], in the instrument's time zone): a value date before
     * the spot day (two business days on) moves to the spot day, once; a value date of today past
     * the cut-off time moves to the next business day. The answer is the request with the
     * corrected date and the issue that moved it (its reference spotDayValidation or cutOffTime).
     */
    static CuttOffLimitRequestResponseTO cutOffCheck(CuttOffLimitRequestResponseTO request, Store store) {
        if (request.getValueDate() == null || request.getInstrumentDetails() == null) {
            return request;
        }
        Map<String, String> instrument = store.find("accountinstruments", "instrumentID",
                String.valueOf(request.getInstrumentDetails().getInstrumentID()));
        String zone = instrument == null || instrument.get("instrumentTimeZone") == null ? "Africa/Johannesburg"
                : instrument.get("instrumentTimeZone");
        Calendar now = Calendar.getInstance(TimeZone.getTimeZone(zone));
        long today = PaymentHandlers.today();
        String reference = null;
        Date corrected = null;
        if ("Yes".equalsIgnoreCase(request.getInstrumentDetails().getSpotValueDate()) && !request.isSpotDateValidationDone()) {
            Date spot = businessDaysOn(today, 2);
            request.setSpotDateValidationDone(true);
            if (request.getValueDate().before(spot)) {
                corrected = spot;
                reference = "spotDayValidation";
            }
        }
        Map<String, String> cutOffRow = store.find("paycutofftimes", "instrumentID", String.valueOf(request.getInstrumentDetails().getInstrumentID()));
        String cutOff = cutOffRow == null ? null : cutOffRow.get("cutOffTime");
        if (corrected == null && cutOff != null && request.getValueDate().getTime() < today + 86400000L
                && String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)).compareTo(cutOff) >= 0) {
            corrected = businessDaysOn(today, 1);
            reference = "cutOffTime";
        }
        if (corrected != null) {
            request.setCorrectedValueDate(corrected);
            IssueTO issue = PaymentHandlers.issue("ValidationWarningCMPAY", "PAY_WRNvalueDateMoved", dealDate(corrected));
            issue.setIssueReference(reference);
            request.getIssueLogTo().add(issue);
        }
        return request;
    }

    /**
     * Where a payment goes: On where its bank (by its BIC, else by the branch of its sort code) is
     * the paying account's, else Off.
     */
    static String destination(TransactionCRUDTO credit, Map<String, String> account, Store store) {
        String bic = credit.getInternationalBankCode();
        if (Rows.isBlank(bic) && credit.getBranchSortCode() != null) {
            Map<String, String> branch = store.find("branches", "sortCode", credit.getBranchSortCode());
            bic = branch == null ? null : branch.get("bicCode");
        }
        return account != null && account.get("bicCode") != null && bic != null && bic.startsWith(account.get("bicCode")) ? "On" : "Off";
    }

    /**
     * The issues HistoryOrm 60393 of an instruction past its instrument's cut-off time on its
     * value date (PaymentBatchHandlers.pastCutOff) that names no way to process it: one for each
     * payment to another bank (off-us; a payment between accounts of the paying bank is booked at
     * once and has no cut-off), naming the payment and whether the instruction pays other banks
     * only (Off) or both (Both). The answer moves the instruction's value date to the next
     * business day, the day it would be processed, and keeps the day captured as its copy.
     */
    static List<IssueTO> cutOffIssues(InstructionCRUDTO instruction, Store store) {
        List<IssueTO> issues = new ArrayList<>();
        InstructionTO dated = new InstructionTO();
        dated.setInstrumentKey(instruction.getInstrumentKey());
        dated.setExecutionDate(instruction.getExecutionDate());
        if (instruction.getSelectedInstructionProcessingOption() != null || !PaymentBatchHandlers.pastCutOff(List.of(dated), store)) {
            return issues;
        }
        Map<String, String> account = store.find("customeraccounts", "accountID",
                instruction.getDebitTransactions().isEmpty() ? null : String.valueOf(instruction.getDebitTransactions().get(0).getAccountKey()));
        boolean onUs = false;
        for (TransactionCRUDTO credit : instruction.getCreditTransactions()) {
            if ("On".equals(destination(credit, account, store))) {
                onUs = true;
            } else {
                GroupIssueTO issue = new GroupIssueTO();
                issue.setDomain("HistoryOrm");
                issue.setMessageCode("60393");
                issue.setIssueReference(String.valueOf(credit.getTransactionId()));
                issue.setTransactionDestination("Off");
                issues.add(issue);
            }
        }
        for (IssueTO issue : issues) {
            ((GroupIssueTO) issue).setInstructionDestination(onUs ? "Both" : "Off");
        }
        if (!issues.isEmpty()) {
            instruction.setExecutionDateCopy(instruction.getExecutionDate());
            instruction.setExecutionDate(businessDaysOn(instruction.getExecutionDate(), 1).getTime());
        }
        return issues;
    }

    /**
     * Stores an instruction as its way of processing past the cut-off says (PaymentHandlers stores
     * each part): split (S, where its instrument's release option allows it), its payments to its
     * own bank on the day captured (the screens keep it as the execution date's copy, as the value
     * date they show may be the moved one) and those to other banks as a second instruction of the
     * batch on the next business day after it; adjusted (A), the whole instruction on the next
     * business day after the day captured; else (released, R) as captured. Gives the total stored.
     */
    static BigDecimal storeAtCutOff(InstructionCRUDTO instruction, Map<String, String> batch, String status, Store store) {
        String option = instruction.getSelectedInstructionProcessingOption();
        Map<String, String> instrument = store.find("accountinstruments", "instrumentID", String.valueOf(instruction.getInstrumentKey()));
        Long captured = instruction.getExecutionDateCopy() != null ? instruction.getExecutionDateCopy() : instruction.getExecutionDate();
        if ("A".equals(option) && captured != null) {
            instruction.setExecutionDate(businessDaysOn(captured, 1).getTime());
        }
        List<TransactionCRUDTO> credits = instruction.getCreditTransactions();
        Map<String, String> account = store.find("customeraccounts", "accountID",
                instruction.getDebitTransactions().isEmpty() ? null : String.valueOf(instruction.getDebitTransactions().get(0).getAccountKey()));
        List<TransactionCRUDTO> onUs = new ArrayList<>();
        List<TransactionCRUDTO> offUs = new ArrayList<>();
        for (TransactionCRUDTO credit : credits) {
            ("On".equals(destination(credit, account, store)) ? onUs : offUs).add(credit);
        }
        if (!"S".equals(option) || !Boolean.TRUE.equals(instruction.getIsInstructionSplitAllowed()) || instrument == null
                || instrument.get("instructionReleaseOption") == null || !instrument.get("instructionReleaseOption").contains("S")
                || onUs.isEmpty() || offUs.isEmpty() || instruction.getExecutionDate() == null) {
            return PaymentHandlers.storeInstruction(instruction, batch, status, store);
        }
        Long valueDate = instruction.getExecutionDate();
        instruction.setCreditTransactions(onUs);
        instruction.setExecutionDate(captured);
        BigDecimal total = PaymentHandlers.storeInstruction(instruction, batch, status, store);
        Long instructionId = instruction.getInstructionId();
        instruction.setCreditTransactions(offUs);
        instruction.setExecutionDate(businessDaysOn(captured, 1).getTime());
        total = total.add(PaymentHandlers.storeInstruction(instruction, batch, status, store));
        instruction.setCreditTransactions(credits);
        instruction.setExecutionDate(valueDate);
        instruction.setInstructionId(instructionId);
        return total;
    }

    /** The day that many business days (Monday to Friday) after the day given, at midnight server time. */
    static Date businessDaysOn(long day, int days) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Africa/Johannesburg"));
        c.setTimeInMillis(day);
        while (days > 0) {
            c.add(Calendar.DAY_OF_MONTH, 1);
            if (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                days--;
            }
        }
        return c.getTime();
    }

    /** The unpaid option of that key ([unpaidoptions]), or null. */
    static UnpaidOptionTO unpaidOption(UnpaidOptionQueryTO query, Store store) {
        Map<String, String> row = store.find("unpaidoptions", "unpaidOptionKey", String.valueOf(query.getUnpaidOptionKey()));
        return row == null ? null : Rows.toBean(row, UnpaidOptionTO.class);
    }

    /**
     * The accounts ([typaccounts]) of the agreement the query names, with their owner (the
     * customer) and the sort code of their bank's preferred branch. The payment screens name the
     * nominated account's key instead: then the accounts of the agreement that holds it.
     */
    static AccountInfoListTO nominatedAccounts(AccountInfoQueryTO query, Store store) {
        String agreementKey = String.valueOf(query.getAgreementKey());
        Map<String, String> account = store.find("typaccounts", "accountKey", agreementKey);
        if (store.find("typaccounts", "agreementKey", agreementKey) == null && account != null) {
            agreementKey = account.get("agreementKey");
        }
        AccountInfoListTO list = new AccountInfoListTO();
        for (Map<String, String> row : PaymentHandlers.rowsOf(store, "typaccounts", "agreementKey", agreementKey)) {
            AccountInfoTO info = Rows.toBean(row, AccountInfoTO.class);
            info.setCurrency(row.get("currencyCode"));
            info.setBICSwift(row.get("bic"));
            info.setAccountOwnerName(store.rows("customer").get(0).get("name"));
            info.setSortCode(preferredSortCode(row.get("bic"), store));
            list.getAccounts().add(info);
        }
        return list;
    }

    /** The sort code of the preferred branch of the bank of that BIC ([branches]), or null. */
    static String preferredSortCode(String bic, Store store) {
        String sortCode = null;
        for (Map<String, String> branch : store.rows("branches")) {
            if ("Y".equals(branch.get("preferred")) && bic != null && bic.startsWith(branch.get("bicCode"))) {
                sortCode = branch.get("sortCode");
            }
        }
        return sortCode;
    }

    /** An account ([customeraccounts]) whose available balance is below zero. */
    static boolean overdrawn(Map<String, String> account) {
        return account.get("availableBalance") != null && new BigDecimal(account.get("availableBalance")).signum() < 0;
    }

    /**
     * The accounts that may pay a payment's fees in place of an overdrawn one: the customer's
     * accounts at the paying account's bank in its currency that are not overdrawn, each with the
     * sort code of its bank's preferred branch.
     */
    static ListTransferObject<AccountTO> billingAccounts(AccountTO paying, Store store) {
        ListTransferObject<AccountTO> list = new ListTransferObject<>();
        Map<String, String> payingRow = store.find("customeraccounts", "accountID", String.valueOf(paying.getEntityKey()));
        for (Map<String, String> row : store.rows("customeraccounts")) {
            if (payingRow != null && PaymentHandlers.customerId(store).equals(row.get("customerId")) && row.get("bicCode") != null
                    && row.get("bicCode").equals(payingRow.get("bicCode")) && row.get("currencyCode").equals(payingRow.get("currencyCode"))
                    && !overdrawn(row)) {
                AccountTO account = new AccountTO();
                account.setEntityKey(Long.valueOf(row.get("accountID")));
                account.setDomesticAccountNumber(row.get("accountNumber"));
                account.setCurrency(row.get("currencyCode"));
                account.setSwiftBicCode(row.get("bicCode"));
                account.setDomesticBranchIdentifier(preferredSortCode(row.get("bicCode"), store));
                list.getList().add(account);
            }
        }
        return list;
    }

    /**
     * The issue HistoryOrm 180022 where the account that pays the instruction's fees is overdrawn:
     * the account the instruction nominates for them, else its ordering account.
     */
    static List<IssueTO> billingIssues(InstructionCRUDTO instruction, Store store) {
        Long billed = instruction.getNominatedAccountKey() != null ? instruction.getNominatedAccountKey()
                : instruction.getDebitTransactions().isEmpty() ? null : instruction.getDebitTransactions().get(0).getAccountKey();
        Map<String, String> account = store.find("customeraccounts", "accountID", String.valueOf(billed));
        return account != null && overdrawn(account) ? List.of(PaymentHandlers.issue("HistoryOrm", "180022", account.get("accountNumber")))
                : List.of();
    }

    /**
     * The issues that refuse an instruction's foreign exchange: paid at a quote (the instruction's
     * or the payment's own), each payment must take up a quoted deal of the customer for its amount (issue
     * HistoryOrm 170103 asks the screen to request one; a large-value payment is quoted by the bank
     * instead, rateOffer); paid with pre-booked deals, each deal taken up must be the customer's with
     * that much left, and the deals must cover the payment's amount (PAY_ERRdealsNotTransferAmount).
     * Where its FX is each payment's own (fxOnInstruction No) and the debit account's currency is
     * not the transfer currency, each payment must name its rate request type (PAY_ERRnoRateRequestType).
     */
    static List<IssueTO> fxIssues(InstructionCRUDTO instruction, Store store) {
        List<IssueTO> issues = new ArrayList<>();
        boolean offered = rateOffered(instruction, store) != null;
        Map<String, String> account = store.find("customeraccounts", "accountID",
                instruction.getDebitTransactions().isEmpty() ? null : String.valueOf(instruction.getDebitTransactions().get(0).getAccountKey()));
        boolean perPayment = "No".equalsIgnoreCase(instruction.getFxOnInstruction()) && account != null
                && !account.get("currencyCode").equals(instruction.getCurrency());
        for (TransactionCRUDTO credit : instruction.getCreditTransactions()) {
            if (perPayment && Rows.isBlank(credit.getRateRequestType())) {
                IssueTO issue = PaymentHandlers.issue("ValidationErrorCMPAY", "PAY_ERRnoRateRequestType");
                issue.setIssueReference(String.valueOf(credit.getTransactionId()));
                issues.add(issue);
            }
            boolean quoted = !offered && (QUOTE.equals(instruction.getRateRequestType()) || QUOTE.equals(credit.getRateRequestType()));
            boolean preBooked = PRE_BOOKED.equals(instruction.getRateRequestType()) || PRE_BOOKED.equals(credit.getRateRequestType());
            BigDecimal taken = BigDecimal.ZERO;
            for (TransactionExchangeRateCRUDTO rate : rates(credit)) {
                Map<String, String> deal = store.find("fxdeals", "fxDealId", rate.getFxDealId());
                BigDecimal amount = rate.getUtilizedAmount() == null ? BigDecimal.ZERO : rate.getUtilizedAmount();
                if (deal == null || !PaymentHandlers.customerId(store).equals(deal.get("customerId")) || available(deal).compareTo(amount) < 0) {
                    issues.add(PaymentHandlers.issue("ValidationErrorCMPAY", "PAY_ERRfxDealNotAvailable", rate.getFxDealId()));
                }
                taken = taken.add(amount);
            }
            boolean uncovered = credit.getAmount() == null || taken.compareTo(credit.getAmount()) < 0;
            if (quoted && uncovered) {
                issues.add(PaymentHandlers.issue("HistoryOrm", "170103"));
                break;
            }
            if (preBooked && uncovered) {
                issues.add(PaymentHandlers.issue("ValidationErrorCMPAY", "PAY_ERRdealsNotTransferAmount",
                        credit.getAmount() == null ? null : credit.getAmount().toPlainString()));
            }
        }
        return issues;
    }

    /**
     * The issues HistoryOrm 60331 of the payments with fewer BOP codes than their instrument asks
     * for (bopRequired Y, minBopCodes), each naming its payment.
     */
    static List<IssueTO> bopIssues(InstructionCRUDTO instruction, Store store) {
        List<IssueTO> issues = new ArrayList<>();
        Map<String, String> instrument = store.find("accountinstruments", "instrumentID", String.valueOf(instruction.getInstrumentKey()));
        if (instrument == null || !"Y".equals(instrument.get("bopRequired")) || Rows.isBlank(instrument.get("minBopCodes"))) {
            return issues;
        }
        for (TransactionCRUDTO credit : instruction.getCreditTransactions()) {
            if ((Rows.isBlank(credit.getBopCodes()) ? 0 : credit.getBopCodes().split(",").length) < Integer.parseInt(instrument.get("minBopCodes"))) {
                IssueTO issue = PaymentHandlers.issue("HistoryOrm", "60331", instrument.get("minBopCodes"));
                issue.setIssueReference(String.valueOf(credit.getTransactionId()));
                issues.add(issue);
            }
        }
        return issues;
    }

    /**
     * The rate source of an instruction whose debit is paid at a rate the bank gives at submission:
     * its auto rate (ATR), or a quote (RFQ) that takes up no deal for a large-value payment (worth
     * more than the ACH limit of a transaction type of its instrument, [instrumenttransactiontypes]),
     * which the bank's dealers quote rather than the screen's FX service; null for any other.
     */
    static String rateOffered(InstructionCRUDTO instruction, Store store) {
        TransactionCRUDTO debit = instruction.getDebitTransactions().isEmpty() ? null : instruction.getDebitTransactions().get(0);
        if (debit == null || !"RFQ".equals(debit.getRateSource())) {
            return debit == null || !"ATR".equals(debit.getRateSource()) ? null : "ATR";
        }
        boolean largeValue = false;
        for (TransactionCRUDTO credit : instruction.getCreditTransactions()) {
            if (!rates(credit).isEmpty()) {
                return null;
            }
            for (Map<String, String> type : PaymentHandlers.rowsOf(store, "instrumenttransactiontypes", "instrumentID",
                    String.valueOf(instruction.getInstrumentKey()))) {
                BigDecimal value = type.get("achLimit") == null ? null
                        : FxRates.convert(store, credit.getAmount(), instruction.getCurrency(), type.get("achLimitCurrency"));
                largeValue |= value != null && value.compareTo(new BigDecimal(type.get("achLimit"))) > 0;
            }
        }
        return largeValue ? "RFQ" : null;
    }

    /**
     * The rate the bank offers at submission (issue HistoryOrm 120044, with the rate) for an
     * instruction paid at a rate it gives (rateOffered) that skips no checks and has not had a
     * quote accepted: the day's rate ([fxrates]) between the transfer and the debit account's
     * currency, which the answer puts on the debit with the debit amount at it.
     */
    static List<IssueTO> rateOffer(InstructionCRUDTO instruction, Store store) {
        if (rateOffered(instruction, store) == null || instruction.isSkipAllMetroValidations() || "accept".equals(instruction.getDealConfirm())) {
            return List.of();
        }
        TransactionCRUDTO debit = instruction.getDebitTransactions().get(0);
        Map<String, String> account = store.find("customeraccounts", "accountID", String.valueOf(debit.getAccountKey()));
        BigDecimal rate = account == null ? null : crossRate(instruction.getCurrency(), account.get("currencyCode"), store);
        if (rate == null) {
            return List.of();
        }
        debit.setExchangeRate(rate.toPlainString());
        debit.setAccountCurrencyAmount(PaymentHandlers.total(instruction.getCreditTransactions()).multiply(rate).setScale(2, RoundingMode.HALF_UP));
        return List.of(PaymentHandlers.issue("HistoryOrm", "120044", rate.toPlainString()));
    }

    /**
     * Adds to a stored instruction row its foreign exchange (rate request type, rate, and the
     * debit in the account's currency: as the screen worked it out, else the total at the rate;
     * the rate of deals taken up is the debit over the amounts they cover, else over the total),
     * its unpaid posting (the options and the nominated account), the account billed its fees, the
     * quote it confirmed, whether its FX is the instruction's (fxOnInstruction No: each payment's
     * own) and its pay code values.
     */
    static void storeDebit(InstructionCRUDTO instruction, TransactionCRUDTO debit, BigDecimal total, Map<String, String> row) {
        row.put("rateRequestType", instruction.getRateRequestType() != null ? instruction.getRateRequestType() : debit.getRateRequestType());
        BigDecimal rate = debit.getExchangeRate() == null ? null : new BigDecimal(debit.getExchangeRate());
        BigDecimal debitAmount = debit.getAccountCurrencyAmount();
        if ((debitAmount == null || debitAmount.signum() == 0) && rate != null && rate.signum() != 0) {
            debitAmount = "Divider".equals(debit.getQuotationMethod()) ? total.divide(rate, 2, RoundingMode.HALF_UP) : total.multiply(rate);
        } else if (debitAmount != null && debitAmount.signum() != 0 && (rate == null || rate.signum() == 0) && total.signum() != 0) {
            BigDecimal covered = instruction.getCreditTransactions().stream().flatMap(credit -> rates(credit).stream())
                    .map(deal -> deal.getUtilizedAmount() == null ? BigDecimal.ZERO : deal.getUtilizedAmount()).reduce(BigDecimal.ZERO, BigDecimal::add);
            rate = debitAmount.divide(covered.signum() > 0 ? covered : total, 6, RoundingMode.HALF_UP).stripTrailingZeros();
        }
        row.put("exchangeRate", rate == null ? null : rate.toPlainString());
        row.put("debitAmount", debitAmount == null ? null : debitAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
        row.put("unpaidOnUsOption", debit.getUnpaidOnUsOption());
        row.put("unpaidOffUsOption", debit.getUnpaidOffUsOption());
        row.put("nominatedAccountNumber", debit.getNominatedAccountNumber());
        row.put("billingAccountKey", instruction.getNominatedAccountKey() == null ? null : String.valueOf(instruction.getNominatedAccountKey()));
        row.put("dealConfirm", instruction.getDealConfirm());
        row.put("fxOnInstruction", instruction.getFxOnInstruction());
        row.put("payCodes", joined(instruction.getInstructionCustomerPayCodeValues().stream().map(v -> v.getCustomerPayCodeKey() + "=" + v.getValue())));
    }

    /** The texts joined by commas; null where there are none. */
    static String joined(java.util.stream.Stream<String> texts) {
        String joined = texts.collect(java.util.stream.Collectors.joining(","));
        return joined.isEmpty() ? null : joined;
    }

    static List<TransactionExchangeRateCRUDTO> rates(TransactionCRUDTO credit) {
        return credit.getTransactionExchangeRateList() == null ? List.of() : credit.getTransactionExchangeRateList();
    }

    /**
     * Adds to a stored payment row its own FX (rate request type, exchange rate information) where
     * captured per payment, its BOP codes and reason, its offshore details, the biller's
     * region, tax obligation and category it pays, the deals it takes up, which are used up by as
     * much, its pay code values and the BOP categories of its BOP synthesis.
     */
    static void storeCredit(TransactionCRUDTO credit, Map<String, String> payment, Store store) {
        payment.put("bopCodes", credit.getBopCodes());
        payment.put("bopReason", credit.getBopReasonForPayment());
        payment.put("rateRequestType", credit.getRateRequestType());
        payment.put("exchangeRateInformation", credit.getExchangeRateInformation());
        payment.put("instructionCode", credit.getInstructionCode());
        payment.put("instructionText", credit.getInstructionText());
        payment.put("regulatoryReporting", credit.getRegulatoryReporting());
        payment.put("billerRegion", credit.getBillerRegion());
        payment.put("billerObligationKey", credit.getBillerObligationKey() == null ? null : String.valueOf(credit.getBillerObligationKey()));
        payment.put("billerObligationCategoryKey",
                credit.getBillerObligationCategoryKey() == null ? null : String.valueOf(credit.getBillerObligationCategoryKey()));
        List<String> deals = new ArrayList<>();
        for (TransactionExchangeRateCRUDTO rate : rates(credit)) {
            Map<String, String> deal = store.find("fxdeals", "fxDealId", rate.getFxDealId());
            if (deal != null && rate.getUtilizedAmount() != null) {
                deal.put("utilisedAmount", new BigDecimal(deal.get("utilisedAmount")).add(rate.getUtilizedAmount()).toPlainString());
                deals.add(rate.getFxDealId() + "=" + rate.getUtilizedAmount().toPlainString());
            }
        }
        payment.put("fxDeals", deals.isEmpty() ? null : String.join(",", deals));
        payment.put("payCodes", joined(credit.getTransactionPayCodeValueTOList().stream().map(v -> v.getCustomerPayCodeKey() + "=" + v.getValue())));
        payment.put("bopCategories", credit.getBopSynthesisDetailsTO() == null || credit.getBopSynthesisDetailsTO().getTransaction() == null ? null
                : joined(credit.getBopSynthesisDetailsTO().getTransaction().getMonetaryAmount().stream().map(a -> a.getCategoryCode())));
    }
}
