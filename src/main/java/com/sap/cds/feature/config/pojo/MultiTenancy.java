/*
 * Groups the multitenancy settings into one mutable bean tree. It holds an endpoint servlet plus
 * nested groups for the data source pool, instance manager, security scopes, deployer access,
 * sidecar with its cache, app UI and health check. Each group is created eagerly with its
 * defaults, so group getters return non-null objects unless a setter has stored null. Setters
 * replace whole groups or single values without validation.
 */
package com.sap.cds.feature.config.pojo;

import com.sap.cds.feature.config.pojo.common.Enabled;
import com.sap.cds.feature.config.pojo.CdsProperties.Servlet;

public class MultiTenancy {

	/**
	 * The subscription endpoint is built from the path /mt/v1.0/subscriptions.
	 */
	private Servlet endpoint = new Servlet("/mt/v1.0/subscriptions");

	public Servlet getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(Servlet endpoint) {
		this.endpoint = endpoint;
	}

	/**
	 * These groups are declared after the endpoint accessors, but field initializers still run
	 * when the instance is constructed, whatever their position among the methods.
	 */
	private DataSource dataSource = new DataSource();
	private InstanceManager instanceManager = new InstanceManager();
	private Security security = new Security();
	private Deployer deployer = new Deployer();
	private Sidecar sidecar = new Sidecar();
	private AppUi appUi = new AppUi();
	private HealthCheck healthCheck = new HealthCheck();

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * This nested type shadows the package's top-level DataSource, so inside MultiTenancy the name
	 * DataSource means this class. It holds only the pool name, which starts as hikari.
	 */
	public static class DataSource {

		private String pool = "hikari";

		public String getPool() {
			return pool;
		}

		public void setPool(String pool) {
			this.pool = pool;
		}

	}

	public InstanceManager getInstanceManager() {
		return instanceManager;
	}

	public void setInstanceManager(InstanceManager instanceManager) {
		this.instanceManager = instanceManager;
	}

	public static class InstanceManager {

		/**
		 * The timeout starts at 3600 and is stored as a plain int with no unit conversion in this
		 * class.
		 */
		private int timeout = 3600;

		public int getTimeout() {
			return timeout;
		}

		public void setTimeout(int timeout) {
			this.timeout = timeout;
		}
	}

	public Security getSecurity() {
		return security;
	}

	public void setSecurity(Security security) {
		this.security = security;
	}

	public static class Security {

		/**
		 * Both scope names are plain strings: the subscription scope starts as mtcallback and the
		 * deployment scope as mtdeployment.
		 */
		private String subscriptionScope = "mtcallback";
		private String deploymentScope = "mtdeployment";

		public String getSubscriptionScope() {
			return subscriptionScope;
		}

		public void setSubscriptionScope(String subscriptionScope) {
			this.subscriptionScope = subscriptionScope;
		}

		public String getDeploymentScope() {
			return deploymentScope;
		}

		public void setDeploymentScope(String deploymentScope) {
			this.deploymentScope = deploymentScope;
		}
	}

	public Deployer getDeployer() {
		return deployer;
	}

	public void setDeployer(Deployer deployer) {
		this.deployer = deployer;
	}

	/**
	 * The deployer URL, user and password have no defaults and start null.
	 */
	public static class Deployer {
		private String url;
		private String user;
		private String password;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUser() {
			return user;
		}

		public void setUser(String user) {
			this.user = user;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}

	public Sidecar getSidecar() {
		return sidecar;
	}

	public void setSidecar(Sidecar sidecar) {
		this.sidecar = sidecar;
	}

	/**
	 * Sidecar settings are a nested cache group that is created eagerly, a URL that starts null
	 * and a reuseToken flag.
	 */
	public static class Sidecar {

		private Cache cache = new Cache();
		private String url;
		/**
		 * reuseToken is a boxed Boolean that starts false. Because the setter accepts null,
		 * getReuseToken can return null, and unboxing that result would throw
		 * NullPointerException.
		 */
		private Boolean reuseToken = false;

		public Boolean getReuseToken() {
			return reuseToken;
		}

		public void setReuseToken(Boolean reuseToken) {
			this.reuseToken = reuseToken;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public Cache getCache() {
			return cache;
		}

		public void setCache(Cache cache) {
			this.cache = cache;
		}

		/**
		 * The cache limits start at maxSize 20, expirationTime 600 and refreshTime 60, stored as
		 * plain ints with no unit conversion here.
		 */
		public static class Cache {

			private int maxSize = 20;
			private int expirationTime = 600;
			private int refreshTime = 60;

			public int getMaxSize() {
				return maxSize;
			}

			public void setMaxSize(int maxSize) {
				this.maxSize = maxSize;
			}

			public int getExpirationTime() {
				return expirationTime;
			}

			public void setExpirationTime(int expirationTime) {
				this.expirationTime = expirationTime;
			}

			public int getRefreshTime() {
				return refreshTime;
			}

			public void setRefreshTime(int refreshTime) {
				this.refreshTime = refreshTime;
			}

		}
	}

	public AppUi getAppUi() {
		return appUi;
	}

	public void setAppUi(AppUi appUi) {
		this.appUi = appUi;
	}

	/**
	 * The app UI URL and tenant separator both start null.
	 */
	public static class AppUi {

		private String url;
		private String tenantSeparator;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getTenantSeparator() {
			return tenantSeparator;
		}

		public void setTenantSeparator(String tenantSeparator) {
			this.tenantSeparator = tenantSeparator;
		}

	}

	public HealthCheck getHealthCheck() {
		return healthCheck;
	}

	public void setHealthCheck(HealthCheck healthCheck) {
		this.healthCheck = healthCheck;
	}

	/**
	 * The enabled switch is inherited from Enabled, and the constructor turns it on.
	 */
	public static class HealthCheck extends Enabled {

		/**
		 * The statement to test the connectivity to the tenant schemas.
		 */
		private String healthCheckStatement = "";

		/**
		 * The interval (in milliseconds) of the health check.
		 */
		private long intervalMillis = 10 * 1000;

		/**
		 * Passes true to Enabled, as the other enabled-by-default groups in this package do. The
		 * statement and interval keep their field defaults.
		 */
		public HealthCheck() {
			super(true);
		}

		public String getHealthCheckStatement() {
			return healthCheckStatement;
		}

		public void setHealthCheckStatement(String healthCheckStatement) {
			this.healthCheckStatement = healthCheckStatement;
		}

		/**
		 * The interval defaults to 10 * 1000 = 10000 milliseconds, which is ten seconds. It is
		 * stored as a long.
		 */
		public long getIntervalMillis() {
			return intervalMillis;
		}

		public void setIntervalMillis(long intervalMillis) {
			this.intervalMillis = intervalMillis;
		}
	}
}
