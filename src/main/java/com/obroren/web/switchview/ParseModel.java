package com.obroren.web.switchview;

/**
 * A model that a parser fills; dataChanged is called once the parser has set its values.
 */
public interface ParseModel {
    public void dataChanged(ParseEvent e);
}
