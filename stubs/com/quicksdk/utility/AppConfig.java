package com.quicksdk.utility;

import java.io.InputStream;
import java.util.Properties;

// Stand-in for the aggregator SDK's channel config: read from quicksdk.properties on the class path.
public class AppConfig {
	private static AppConfig instance = null;
	private Properties props = new Properties();

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			instance = new AppConfig();
		}
		return instance;
	}

	private AppConfig() {
		try {
			InputStream in = AppConfig.class.getClassLoader().getResourceAsStream("quicksdk.properties");
			props.load(in);
			in.close();
		} catch (Exception e) {
			throw new RuntimeException("quicksdk.properties", e);
		}
	}

	public String getConfigValue(String key) {
		return props.getProperty(key);
	}

	public int getChannelType() {
		return Integer.parseInt(props.getProperty("channel_type"));
	}

	public String getProductCode() {
		return props.getProperty("product_code");
	}
}
