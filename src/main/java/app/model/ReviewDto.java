/*
 * Mutable review copied from the guest's collection to the user's. CommonUtils.continueMigration
 * reads every getter into a Firestore document, widening entityId and anonymous to long and
 * passing the strings through as they are.
 */
package app.model;

/** A review moved from the guest to the signed-in user. */
public class ReviewDto {
    /**
     * Written as the entity_id field, widened to a long.
     */
    private int entityId;
    private String appId;
    private String appName;
    private String userId;
    private String deviceId;
    private String language;
    private String entityImage;
    private String entityName;
    /**
     * Written under the key entity_tableName, with the camel-case part kept in the field name.
     */
    private String entityTableName;
    /**
     * An int flag, written as a long under "anonymous"; the copy keeps whatever value it holds.
     */
    private int anonymous;

    public int getEntityId() { return entityId; }
    public void setEntityId(int entityId) { this.entityId = entityId; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getAppName() { return appName; }
    public void setAppName(String appName) { this.appName = appName; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getEntityImage() { return entityImage; }
    public void setEntityImage(String entityImage) { this.entityImage = entityImage; }
    public String getEntityName() { return entityName; }
    public void setEntityName(String entityName) { this.entityName = entityName; }
    public String getEntityTableName() { return entityTableName; }
    public void setEntityTableName(String entityTableName) { this.entityTableName = entityTableName; }
    public int getAnonymous() { return anonymous; }
    public void setAnonymous(int anonymous) { this.anonymous = anonymous; }
}
