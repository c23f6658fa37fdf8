package com.cyvenor.shiyundriveshop.utils;

import java.io.Serializable;

/**
 * Serializable holder for an id and a name string, each with a plain getter and setter.
 */
public class CarXing implements Serializable{

	private String id;
	private String name;
	
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
	
	
}
