/*
 * Shows name and value pairs as properties inside a titled or collapsible frame, using a
 * BPropertyPanel bound to a DefaultPropertyModel. Each updateData variant builds a new property
 * list from its input, replaces the model's whole list and then fires a model change so the panel
 * redraws.
 */
package com.obroren.web.common.gui;

import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPanel;

/**
 * A "property table" of name and value pairs. One property per row.
 * 
 */

public class BPropertyTable extends JPanel {
    private String caption;

    private Object[][] propVals;

    private JPanel contentPanel = new JPanel();

    private DefaultPropertyModel propertyModel = new DefaultPropertyModel();

    private BPropertyPanel panel;

    public BPropertyTable(String caption, Object[][] propVals,
            boolean Collapsible) {
        super();
        // The panel is bound to the table's own propertyModel, which updateData fills.
        panel = new BPropertyPanel(propertyModel, "", 2, null, false);
        setLayout(new BorderLayout());

        // Collapsible decides only the frame around contentPanel; the content is the same either
        // way.
        if (Collapsible)
            add(new CollapsiblePanel(contentPanel, caption), BorderLayout.CENTER);
        else
            add(new TitledPanel(contentPanel, caption), BorderLayout.CENTER);

        updateData(propVals);

        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(panel, BorderLayout.CENTER);

        panel.setMode(2);
    }

    public BPropertyTable(String caption, Object[][] propVals) {
        this(caption, propVals, false);
    }

    public BPropertyTable(String caption, DefaultPropertyModel pm,
            boolean Collapsible) {
        super();
        // This panel is bound to the caller's pm rather than to the table's own model.
        panel = new BPropertyPanel(pm, "", 2, null, false);
        setLayout(new BorderLayout());
        if (Collapsible)
            add(new CollapsiblePanel(contentPanel, caption), BorderLayout.CENTER);
        else
            add(new TitledPanel(contentPanel, caption), BorderLayout.CENTER);
        contentPanel.setLayout(new BorderLayout());
        contentPanel.add(panel, BorderLayout.CENTER);
    }

    /**
     * Every element must be an Object[][]. Each updateData call replaces the whole list, so after
     * the loop the model holds only the last element's pairs, and an empty collection leaves the
     * model unchanged.
     */
    public void updateData(Collection coll) {
        Object obj;
        Object[][] val;
        for (Iterator itr = coll.iterator(); itr.hasNext();) {
            obj = itr.next();
            val = (Object[][]) obj;
            updateData(val);
        }
    }

    /**
     * Each row needs a String name at index 0 and a String value at index 1, or the cast throws
     * ClassCastException; rows with a null name are skipped. For example
     * {{"Speed","4G"},{null,"x"}} gives one property.
     */
    public void updateData(Object[][] data) {
        ArrayList properties = new ArrayList();
        int i = 0;
        String name;
        String value;
        for (i = 0; i < data.length; i++) {
            name = (String) data[i][0];
            value = (String) data[i][1];
            if (name != null) {
                Property property = new Property(name, value, String.class);
                properties.add(property);
            }
        }

        propertyModel.setProperties(properties);
        propertyModel.fireModelChanged();
    }

    /**
     * Takes a flat array whose entries are two-element arrays and skips any other entries. Both
     * elements are turned into text with toString, so neither may be null, and a null array
     * empties the model.
     */
    public void updateData(Object[] data) {
        ArrayList<Property> properties = new ArrayList<Property>();
        int i = 0;
        String name;
        String value;
        Object[] arr;
        if (data != null) {
            for (i = 0; i < data.length; i++) {
                if (data[i] instanceof Object[]) {
                    arr = (Object[]) data[i];
                    name = arr[0].toString();
                    value = arr[1].toString();
                    if (name != null) {
                        Property property = new Property(name, value);
                        properties.add(property);
                    }

                }
            }

        }
        propertyModel.setProperties(properties);
        propertyModel.fireModelChanged();
    }

    public DefaultPropertyModel getPropertyModel() {
        return propertyModel;
    }

}
