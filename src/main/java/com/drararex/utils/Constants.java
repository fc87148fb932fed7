package com.drararex.utils;

public class Constants {
	// base address of the BEST report pages
	public static String BEST_URL = "http://www.jobservice.example/best";
}
