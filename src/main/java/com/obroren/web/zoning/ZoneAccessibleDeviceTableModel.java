package com.obroren.web.zoning;

/**
 * Table model of the devices a port can reach through zoning. Rows are Vectors of cell values in
 * ZONE_DEVICES_COLUMN_NAMES order.
 */
public class ZoneAccessibleDeviceTableModel extends NameServerTableModel {

    public int getColumnCount() {
        return ZONE_DEVICES_COLUMN_NAMES.length;
    }

    public String getColumnName(int i) {
        return ZONE_DEVICES_COLUMN_NAMES[i];
    }
}
