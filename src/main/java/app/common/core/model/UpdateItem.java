package app.common.core.model;

/** One command of a push update: the row, the table, and for an update the column and value. */
public class UpdateItem {
    /**
     * Kept as strings, entityId included, matching the String parameters of
     * LocalDatabase.updateRecord and deleteRecord.
     */
    private String entityId;
    private String tableName;
    /**
     * Only an update uses columnName and value.
     */
    private String columnName;
    private String value;

    public String getEntityId() { return entityId; }
    public void setEntityId(String entityId) { this.entityId = entityId; }
    public String getTableName() { return tableName; }
    public void setTableName(String tableName) { this.tableName = tableName; }
    public String getColumnName() { return columnName; }
    public void setColumnName(String columnName) { this.columnName = columnName; }
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
}
