/*
 * One report type from the server's list: its id (sent with a report) and the name shown in the grid.
 */
package com.common.theone.https.entity;

public class ReportType {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
