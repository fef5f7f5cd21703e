package com.ralletix.model.simulation;

/** A configuration holding an expression. */
public interface ExpressionConfiguration extends Configuration {

	String getExpression();
	void setExpression(String value);
}
