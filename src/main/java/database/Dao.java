/*
 * Generic read contract: fetch one item by numeric id, or all items.
 */
package database;

import java.util.List;

public interface Dao<T> {

	T get(long id);

	List<T> getAll();

}
