/*
 * Holds one relation entry (id, type, remark), kept in a UserCard's relation list and written out
 * by UserCard.userRelationToJsonObj.
 */
package cn.velmeria.common.yuwan.base.model;

public class UserRelationFriend {
    private int mRelationId;
    private int mRelationType;
    private String mRelationRemark;

    public int getRelationId() {
        return mRelationId;
    }

    public void setRelationId(int relationId) {
        this.mRelationId = relationId;
    }

    public int getRelationType() {
        return mRelationType;
    }

    public void setRelationType(int relationType) {
        this.mRelationType = relationType;
    }

    public String getRelationRemark() {
        return mRelationRemark;
    }

    public void setRelationRemark(String relationRemark) {
        this.mRelationRemark = relationRemark;
    }

    /**
     * Two entries are equal when their relation ids match, whatever their type or remark, so list
     * lookups such as contains or remove find an entry by id alone. Any other object falls back to
     * identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof UserRelationFriend) {
            return mRelationId == ((UserRelationFriend) o).getRelationId();
        }
        return super.equals(o);
    }
}
