/*
 * Tests a servlet filter by running it against Spring mock request, response and chain objects and
 * inspecting the response headers. Each case builds a fresh filter, initializes it with an
 * optional comma-separated "exclude" parameter and filters one GET request; no-cache headers are
 * expected unless the URI equals an excluded entry.
 */
package com.cj.cacheoff;

import static org.junit.Assert.*;

import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class CacheOffFilterTest {

	private static MockFilterConfig config(String exclude) {
		MockFilterConfig config = new MockFilterConfig();
		// A null argument leaves the parameter absent.
		if (exclude != null) config.addInitParameter("exclude", exclude);
		return config;
	}

	private static MockHttpServletResponse filter(String exclude, String uri) throws Exception {
		CacheOffFilter filter = new CacheOffFilter();
		filter.init(config(exclude));
		MockHttpServletRequest request = new MockHttpServletRequest("GET", uri);
		MockHttpServletResponse response = new MockHttpServletResponse();
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(request, response, chain);
		// The filter must pass the very same request object down the chain.
		assertSame(request, chain.getRequest());
		return response;
	}

	private static boolean cachingOff(MockHttpServletResponse response) {
		return "no-cache".equals(response.getHeader("Cache-Control"));
	}

	@Test
	public void turnsCachingOff() throws Exception {
		MockHttpServletResponse response = filter("/a.jsp,/b.jsp", "/c.jsp");
		assertTrue(cachingOff(response));
		assertEquals("No-cache", response.getHeader("Pragma"));
		assertEquals(0L, response.getDateHeader("Expires"));
	}

	@Test
	public void excludedUriGetsNoHeaders() throws Exception {
		MockHttpServletResponse response = filter("/a.jsp,/b.jsp", "/b.jsp");
		assertTrue(response.getHeaderNames().isEmpty());
		// "/b.js" and "/a/b.jsp" do not match "/b.jsp", so exclusion compares whole entries, not
		// prefixes or suffixes.
		assertTrue(cachingOff(filter("/a.jsp,/b.jsp", "/b.js")));
		assertTrue(cachingOff(filter("/a/b.jsp", "/b.jsp")));
	}

	@Test
	public void nothingExcludedWithoutParameterOrUri() throws Exception {
		assertTrue(cachingOff(filter(null, "/b.jsp")));
		assertTrue(cachingOff(filter("/a.jsp", null)));
	}

	@Test
	public void configuration() throws Exception {
		CacheOffFilter filter = new CacheOffFilter();
		MockFilterConfig first = config(null);
		filter.init(first);
		// A later config must not replace the one given to init, and destroy must clear it.
		filter.setFilterConfig(config("/a.jsp"));
		assertSame(first, filter.getFilterConfig());
		filter.destroy();
		assertNull(filter.getFilterConfig());
	}
}
