package com.cj.cacheoff;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class CacheOffFilter implements Filter {

	private final static String VERSION=" ver. 1.3";
	private final static String CPR="(c) Example Vendor info@vendor.example";
	private FilterConfig config;

	//set once the filter has been configured
	private static boolean no_init=true;
	
	private final static String EXCLUDE="exclude";

	public CacheOffFilter() {
		super();
	}

	/**
	 * Collection of functionality that should occur at shutdown time
	 */
	public void destroy() {
		config=null;
	}

	public FilterConfig getFilterConfig() {
		return config;
	}

	public void setFilterConfig(String s){

	}

	public void setFilterConfig(FilterConfig config){
		//configure only if init has not run yet
		if(no_init){
			no_init=false;
			this.config=config;
			System.out.println("Cache Off filter "+CPR+VERSION);
		}
	}

	/**
	 * Collection of functionality that should occur at the time of filtering
	 */
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
	  throws IOException, ServletException {

		HttpServletResponse hsr=(HttpServletResponse)response;

		//exclude some pages from no caching
		if(!excluded(((HttpServletRequest)request).getRequestURI())) {
			hsr.setHeader("Cache-Control","no-cache");
			// Date 0 is the epoch, so the response is already expired.
			hsr.setDateHeader("Expires",0);
			hsr.setHeader("Pragma","No-cache");
		}
		// Runs whether or not the URI is excluded.
		chain.doFilter(request,response);
	}

	/**
	 * check if resource is in exclude list
	 *
	 * @return boolean
	 * @param requestURI java.lang.String
	 */
	private boolean excluded(String requestURI) {
		if( requestURI==null) return false;
		String test;
		
		// Read on every request; without an "exclude" parameter nothing is excluded.
		if ( (test= config.getInitParameter(EXCLUDE) )!=null)  test=","+test+",";
		if ( test==null) return false;
		// The commas added above make every entry start and end in one, so "/a.jsp,/b.jsp" becomes
		// ",/a.jsp,/b.jsp," and only a whole entry matches.
		return test.indexOf(","+requestURI+",")>=0;
	}

	/**
	 * Collection of functionality that should occur at init or deploy time
	 */
	public void init(FilterConfig config) throws ServletException{
		this.config=config;
		no_init=false;
		System.out.println("Cache Off filter "+CPR+VERSION);
	}
}
