/*
 * Stand-in for the server's transfer object BillerInputParameterRuleListTO: a biller's input parameters.
 */
package za.co.sb.payments.biller.to;

public class BillerInputParameterRuleListTO implements za.co.sb.core.to.TransferObject {

    private static final long serialVersionUID = 1L;

    private java.util.List<BillerInputParameterRuleTO> inputParametersRule = new java.util.ArrayList<>();

    public java.util.List<BillerInputParameterRuleTO> getInputParametersRule() {
        return inputParametersRule;
    }

    public void setInputParametersRule(java.util.List<BillerInputParameterRuleTO> inputParametersRule) {
        this.inputParametersRule = inputParametersRule;
    }
}
