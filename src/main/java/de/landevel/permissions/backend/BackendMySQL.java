/*
 * Opens a JDBC connection in init from a three-element array, while every other Database method
 * has an empty body.
 */
package de.landevel.permissions.backend;

import de.landevel.permissions.util.PermissionsGroup;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class BackendMySQL implements Database {
	
	private Connection conn;
	private String[] data;
	public BackendMySQL(String[] data) {
		this.data = data;
	}
	
	@Override
	public void init() {
		
		try {
			// The three entries are passed as JDBC URL, user and password; if the connection
			// fails, conn stays null.
			this.conn = DriverManager.getConnection(this.data[0], this.data[1], this.data[2]);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void save() {
		
		
		
	}

	@Override
	public void update() {
		
		
		
	}
	
	@Override
	public void update(PermissionsGroup group) {
		
	}
	
	@Override
	public void save(PermissionsGroup group) {
		
	}
	
	@Override
	public void delete(PermissionsGroup group) {
		
	}
	
}
