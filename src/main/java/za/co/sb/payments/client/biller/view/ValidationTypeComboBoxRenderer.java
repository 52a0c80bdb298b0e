/*
 * Supplies the choices of a table's validation rule column, one call per row. With no row list
 * every row gets the whole fixed list of rule types; with a row list each row gets only the one
 * type at its own index. The mode is fixed when the renderer is built, since rowTypes is final and
 * set only by the constructors.
 */
package za.co.sb.payments.client.biller.view;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import za.co.sb.core.client.components.table.ComboRendererDataProvider;
import za.co.sb.core.client.components.table.SBAbstractTable3;
import za.co.sb.core.datamodel.Data;

/**
 * The choices of the validation rule column of a biller's validation rules. A new rule may take
 * any of the rule types that the validation panel knows; a loaded rule offers only its own type,
 * given in row order.
 */
public class ValidationTypeComboBoxRenderer implements ComboRendererDataProvider {

    /** The rule types, as the validation panel names them. */
    static final List<String> VALIDATION_TYPES = Collections.unmodifiableList(Arrays.asList("No validation",
            "Modulus check", "Modulus check & Alphanumeric", "Range Check", "Modulus check & Special Check",
            "Alphanumeric", "Special check", "Complex rule", "Database"));

    /**
     * Null selects the all-types mode. Otherwise it is read by table row index, so its order must
     * match the rows.
     */
    private final List<String> rowTypes;

    /** Offers every rule type in each row. */
    public ValidationTypeComboBoxRenderer() {
        this.rowTypes = null;
    }

    /** Offers each row the rule type at its place in the list. */
    public ValidationTypeComboBoxRenderer(List<String> rowTypes) {
        this.rowTypes = rowTypes;
    }

    @Override
    public List<?> getComboData(SBAbstractTable3 table, int row, String dataKey, Data dataForRow) {
        if (rowTypes == null) {
            return VALIDATION_TYPES;
        }
        // A negative row, or one past the end (for example row 3 of a three-entry list), gets an
        // empty list instead of an exception.
        return row >= 0 && row < rowTypes.size() ? Collections.singletonList(rowTypes.get(row))
                : Collections.emptyList();
    }
}
