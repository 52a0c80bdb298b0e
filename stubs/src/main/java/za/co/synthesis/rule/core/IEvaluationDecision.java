/*
 * Stand-in for the BOP rule engine's evaluation decision (the payment screens only hold one).
 */
package za.co.synthesis.rule.core;

public interface IEvaluationDecision {
}
