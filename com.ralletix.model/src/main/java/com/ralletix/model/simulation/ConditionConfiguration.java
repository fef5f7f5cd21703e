package com.ralletix.model.simulation;

/** The configuration of a sequence flow: probability weight or condition. */
public interface ConditionConfiguration extends EvaluationConfiguration {

	String getProbability();
	void setProbability(String value);

	String getBooleanExpression();
	void setBooleanExpression(String value);
}
