/*
 * Supplies the options for a table's transaction-type combo cell, one list per row, rebuilt on
 * every getComboData call. The constructors chain, each adding fields to the one before. The
 * setters let the owning table change the compliance map or the bank-to-bank information between
 * renders, and the next call uses the new values.
 */
package za.co.sb.payments.client.instructions.view.tpp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import za.co.sb.core.client.components.table.ComboRendererDataProvider;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.common.to.ValueDisplayTextTO;
import za.co.sb.core.datamodel.Data;
import za.co.sb.payments.instructionservice.to.BanktoBankInformationListTO;
import za.co.sb.payments.instructionservice.to.ComplianceResponseTO;
import za.co.sb.payments.instructionservice.to.InstrumentTransactionTypeTO;

/**
 * The transaction types a payment row may take (Normal, RTGS...), those of its instrument. A row
 * whose compliance check asks for bank-to-bank information may not take an urgent type unless
 * the rules allow it; non-direct-dealer clients are not offered FX-only types.
 */
public class TransactionTypeComboRenderer implements ComboRendererDataProvider {

    private final List<InstrumentTransactionTypeTO> transactionTypes;
    private Data filterConditions;
    private BanktoBankInformationListTO banktoBankInformationListTO;
    private String transferCurrency;
    private boolean nonDirectDealer;
    private Map<String, ComplianceResponseTO> complianceResponseToHolderMap;

    public TransactionTypeComboRenderer(List<InstrumentTransactionTypeTO> transactionTypes) {
        // A null list becomes empty, so getComboData then offers nothing.
        this.transactionTypes = transactionTypes == null ? new ArrayList<InstrumentTransactionTypeTO>() : transactionTypes;
    }

    public TransactionTypeComboRenderer(List<InstrumentTransactionTypeTO> transactionTypes, Data filterConditions,
            boolean nonDirectDealer, Map<String, ComplianceResponseTO> complianceResponseToHolderMap) {
        this(transactionTypes);
        this.filterConditions = filterConditions;
        this.nonDirectDealer = nonDirectDealer;
        this.complianceResponseToHolderMap = complianceResponseToHolderMap;
    }

    public TransactionTypeComboRenderer(List<InstrumentTransactionTypeTO> transactionTypes, Data filterConditions,
            BanktoBankInformationListTO banktoBankInformationListTO, String transferCurrency, boolean nonDirectDealer,
            Map<String, ComplianceResponseTO> complianceResponseToHolderMap) {
        this(transactionTypes, filterConditions, nonDirectDealer, complianceResponseToHolderMap);
        this.banktoBankInformationListTO = banktoBankInformationListTO;
        this.transferCurrency = transferCurrency;
    }

    public void setFilterConditions(Data filterConditions) {
        this.filterConditions = filterConditions;
    }

    public void setComplianceResponseToHolderMap(Map<String, ComplianceResponseTO> complianceResponseToHolderMap) {
        this.complianceResponseToHolderMap = complianceResponseToHolderMap;
    }

    public void setSelectedTransfercurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
    }

    public void setBanktoBankInformationListTO(BanktoBankInformationListTO banktoBankInformationListTO) {
        this.banktoBankInformationListTO = banktoBankInformationListTO;
    }

    /** The types the row may take, each as its key and its name. */
    @Override
    public List<?> getComboData(SBAbstractTable3 table, int row, String dataKey, Data dataForRow) {
        List<ValueDisplayTextTO> items = new ArrayList<ValueDisplayTextTO>();
        // A row is a compliance row only when it exists, the map is set and the row's
        // UniqueColumnID is one of the map's keys.
        boolean complianceRow = dataForRow != null && complianceResponseToHolderMap != null
                && complianceResponseToHolderMap.containsKey(dataForRow.getValue("UniqueColumnID"));
        for (InstrumentTransactionTypeTO type : transactionTypes) {
            // A compliance row gets only Normal while no bank-to-bank information is set. For
            // example, with Normal, RTGS and FX, only Normal is offered; once the information is
            // set, all three are offered. Normal is matched case-sensitively, unlike the FX check
            // below.
            if (complianceRow && banktoBankInformationListTO == null && !"Normal".equals(type.getTransactionType())) {
                continue;
            }
            // This check applies to every row, compliance or not, and ignores case.
            if (nonDirectDealer && "FX".equalsIgnoreCase(type.getTransactionType())) {
                continue;
            }
            ValueDisplayTextTO item = new ValueDisplayTextTO();
            // The combo value is the type key as text. A null key gives a null value, while the
            // name is still shown.
            item.setValue(type.getInstrumentTransactionTypeKey() == null ? null : type.getInstrumentTransactionTypeKey().toString());
            item.setDisplayText(type.getTransactionType());
            items.add(item);
        }
        return items;
    }
}
