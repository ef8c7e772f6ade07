// Stand-in for the host program that loads SpringResourceProvider plug-ins, which can't be had.
package at.gv.egiz.components.spring.host;

import at.gv.egiz.components.spring.api.SpringResourceProvider;
import at.gv.egiz.components.status.api.ITest;
import at.gv.egiz.components.status.api.ITestRepository;
import at.gv.egiz.components.status.api.ITestRunner;
import at.gv.egiz.components.status.impl.CommandTest;
import at.gv.egiz.components.status.impl.ResultTransformer;
import at.gv.egiz.components.status.impl.TestRepository;
import at.gv.egiz.components.status.impl.TestRunner;

import java.util.Arrays;
import java.util.ServiceLoader;

import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.server.Server;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;
import org.springframework.web.context.support.GenericWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * Serves the plug-ins on embedded Jetty at the port in system property port (8080 when unset); each
 * argument NAME=COMMAND adds a status test that runs COMMAND
 */
public class PluginHost {

	public static void main(String[] args) throws Exception {
		ITest[] tests = Arrays.stream(args).map(arg -> arg.split("=", 2))
				.map(test -> new CommandTest(test[0], test[1])).toArray(ITest[]::new);
		ServletContextHandler handler = new ServletContextHandler();
		handler.addServlet(new ServletHolder(new DispatcherServlet(
				createContext(new TestRepository(ResultTransformer.BY_MIME_TYPE, tests), new TestRunner()))), "/");
		Server server = new Server(Integer.getInteger("port", 8080));
		server.setHandler(handler);
		server.start();
		server.join();
	}

	/**
	 * @return a context, not yet refreshed, with the repository, the runner and what every
	 *         provider found by ServiceLoader names
	 */
	public static GenericWebApplicationContext createContext(ITestRepository repository, ITestRunner runner) {
		GenericWebApplicationContext context = new GenericWebApplicationContext();
		context.registerBean(ITestRepository.class, () -> repository);
		context.registerBean(ITestRunner.class, () -> runner);
		for (SpringResourceProvider provider : ServiceLoader.load(SpringResourceProvider.class)) {
			new ClassPathBeanDefinitionScanner(context).scan(provider.getPackagesToScan());
			if (provider.getResourcesToLoad() != null) {
				new XmlBeanDefinitionReader(context).loadBeanDefinitions(provider.getResourcesToLoad());
			}
		}
		return context;
	}
}
