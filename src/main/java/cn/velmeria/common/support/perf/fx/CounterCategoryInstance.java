/*
 * Holds a named group of counter entities linked to one referred object. Only code in this package
 * can build it, through the package-private constructor. The count is fixed from the array length
 * at construction, and a null array throws NullPointerException there.
 */
package cn.velmeria.common.support.perf.fx;

import java.util.ArrayList;
import java.util.List;

public class CounterCategoryInstance {
    public Object getReferredObject() {
		return referredObject;
	}

	CounterCategoryInstance(CounterEntity[] entities,
            Object obj,
            String instanceName) {
        
                this.entities = entities;
                this.referredObject = obj;
                this.count = entities.length;
                this.instanceName = instanceName;
    }

    public String getName() {
        return this.instanceName;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * Each call copies the stored references into a new list, so adding to or removing from the
     * list leaves the stored array unchanged.
     */
    public List<CounterEntity> getEntitys() {
    	List<CounterEntity> list = new ArrayList<CounterEntity>();
        for (int i = 0; i < this.entities.length; i++) {
            list.add(this.entities[i]);
        }
        return list;
    }

    private CounterEntity[] entities;
    private int count;
    private String instanceName;
    private Object referredObject;
}
