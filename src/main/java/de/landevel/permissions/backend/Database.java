/*
 * Declares a storage backend: setup, saving and reloading everything, and per-group save, reload
 * and delete.
 */
package de.landevel.permissions.backend;

import de.landevel.permissions.util.PermissionsGroup;

public interface Database {

	void init();
	void save();
	void update();
	void update(PermissionsGroup group);
	void save(PermissionsGroup group);
	void delete(PermissionsGroup group);
	
}
