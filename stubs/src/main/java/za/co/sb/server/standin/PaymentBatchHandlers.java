/*
 * Server stand-in: the flows of the payment batch screens (PAY-3, PAY-4) beside those of
 * PaymentHandlers, and what a batch's details hold of its cut-off time and bills: a copied batch's
 * amounts in the customer's currency. The data file's [paycutofftimes] names the instruments'
 * cut-off times.
 */
package za.co.sb.server.standin;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;

import za.co.sb.payments.instructionservice.to.BillListTO;
import za.co.sb.payments.instructionservice.to.BillsTO;
import za.co.sb.payments.instructionservice.to.FXQueryListTO;
import za.co.sb.payments.instructionservice.to.FXQueryTO;
import za.co.sb.payments.instructionservice.to.InstructionTO;

public class PaymentBatchHandlers implements HandlerGroup {

    @Override
    public void register(ServerStandIn server) {
        server.register("FetchFXAmounts", (request, store) -> fxAmounts((FXQueryListTO) request, store));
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
            LocalDate valueDate = java.time.Instant.ofEpochMilli(instruction.getExecutionDate()).atZone(zone).toLocalDate();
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

    /** Whether a bill of the list is no longer awaiting payment (AP): it was paid or declined apart from the batch. */
    static boolean billActioned(BillListTO bills) {
        for (BillsTO bill : bills.getBillsList()) {
            if (!"AP".equals(bill.getStatusCode())) {
                return true;
            }
        }
        return false;
    }
}
