/*
 * Empty marker interfaces grouping formula views and variable views.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

public interface IFormula {
  interface FormulaView{

  }
  interface VariableView{

  }
}
