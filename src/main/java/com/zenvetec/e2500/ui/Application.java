package com.zenvetec.e2500.ui;

import dominio.Certificado;
import dominio.Issuer;
import dominio.IssuerSingleton;
import dominio.UsuarioSingleton;

import com.allerex.F.IssuerSelectionDialog;
import com.allerex.F.MessageDialog;
import com.allerex.F.ProgressDialog;
import com.allerex.F.WaitDialog;
import com.allerex.G.ActivationDialog;
import com.allerex.O.ErrorDialog;
import com.allerex.C.CertificateLoadException;
import com.allerex.C.CertificateValidator;
import com.allerex.b.LicenseUtils;
import com.allerex.c.DatabaseInitializer;
import com.allerex.c.IssuerSelector;
import com.allerex.e.LicenseChecker;
import com.allerex.i.CertificateDao;
import com.allerex.i.IssuerDao;
import com.allerex.i.ParameterDao;
import com.allerex.s.LoginData;
import com.allerex.s.LoginDialog;
import com.allerex.v.SingleInstanceListener;

import it.sauronsoftware.junique.AlreadyLockedException;
import it.sauronsoftware.junique.JUnique;

import java.io.IOException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.logging.FileHandler;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

/**
 * This class controls all aspects of the application's execution
 */
public class Application implements IApplication {

	public static final String LOGGER_NAME = "com.edifactmx.e3000";

	/**
	 * Every running copy must use this same id, or the single-instance check in _configure cannot
	 * see the other copy.
	 */
	public static final String APPLICATION_LOCK_ID = "com.zenvetec.e3000";

	
	/**
	 * Status codes returned by _configure. Zero lets start go on to the workbench, NEEDS_RESTART
	 * maps to EXIT_RESTART, and every other value ends the run with EXIT_OK.
	 */
	private static final int NEEDS_RESTART = -1;
	private static final int NO_FINISH_WIZARD = 1;
	private static final int NEEDED_UPDATE_BUT_CANCELED = 2;
	private static final int UNKNOW_DATABASE_VERSION = 3;
	static final int CANT_CONNECT_TO_DB = 4;
	private static final int DID_NOT_LOGIN = 5;
	private static final int NOT_ACTIVE = 6;
	private static final int NO_ISSUER_SELECTED = 7;
	
	private Logger logger;
	
	
	public Application() {
		super();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.equinox.app.IApplication#start(org.eclipse.equinox.app.IApplicationContext)
	 */
	public Object start(IApplicationContext context) {

		// An -justshutdown argument ends the run before a display is created, the instance lock is
		// taken or the database is touched.
		if(context.getArguments().containsKey("application.args")) {
			Object args = context.getArguments().get("application.args");
			if(args instanceof String[]) {
				for (String arg : (String[]) args) {
					if(arg.equals("-justshutdown")) {
						return IApplication.EXIT_OK;
					}
				}
			}			
		}
	
		// Created outside the try so the finally block disposes it on every return and on a
		// rethrown error.
		Display display = PlatformUI.createDisplay();

		try {
	        
	        // Installed before the license and setup steps, so an uncaught exception on any thread
	        // from here on goes to ExceptionReporter.
	        Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter());
	        
        	// When checkLicense returns true, the platform is relaunched with -clean as exit data
        	// and no setup step runs.
        	if (LicenseUtils.checkLicense()) {
				System.setProperty("eclipse.exitdata", "-clean");
				return IApplication.EXIT_RELAUNCH;
			}
	        
			int configureStatusCode = this._configure(display);  
			
			if(configureStatusCode != 0) {
				if(NEEDS_RESTART == configureStatusCode) {
					return IApplication.EXIT_RESTART;
				} else {
					return IApplication.EXIT_OK;
				}
			}
			
			int returnCode;
			
            try {
            
                // Blocks until the workbench closes. Only RETURN_RESTART restarts; any other code
                // exits normally.
                returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
                
                switch(returnCode) {
                
                case PlatformUI.RETURN_RESTART:
                    return IApplication.EXIT_RESTART;
                    
                case PlatformUI.RETURN_OK:
                    return IApplication.EXIT_OK;
                    
                default:
                    return IApplication.EXIT_OK;
                
                }
            
            } catch(Throwable t) {
                // The error is shown without a parent shell and then rethrown, so the finally
                // block still disposes the display.
                ErrorDialog dialog = new ErrorDialog(null);
                dialog.open();
                throw t;
            }            
            

		} finally {
			display.dispose();
		}
		
	}
	
	/**
	 * Runs the startup checks in order: locale, single-instance lock, log file, database, login,
	 * issuer, certificate and license. Returns 0 when the workbench may start.
	 */
	private int _configure(Display display) {
	
		int statusCode = 0;
		
		// Set first so every later dialog and default-locale format uses es-MX.
		_setDefaultLocale();

		
		try {
			// Only one process can hold this lock. A second copy gets status 1, asks the running
			// copy to come to the front, and start then exits with EXIT_OK.
			JUnique.acquireLock(APPLICATION_LOCK_ID, new SingleInstanceListener());
		} catch (AlreadyLockedException ale) {
			statusCode = 1;
			JUnique.sendMessage(APPLICATION_LOCK_ID, "bringToFront");
		}
		
		
		if(statusCode == 0) {

			logger = Logger.getLogger(LOGGER_NAME);
			
			FileHandler fileHandler = null;
			
			try {
				// Appends to e3000.log in the working directory. If the file can't be opened,
				// startup goes on without the file handler.
				fileHandler = new FileHandler("e3000.log", true);
				fileHandler.setFormatter(new SimpleFormatter());
				logger.addHandler(fileHandler);
			} catch (SecurityException e) {
				fileHandler = null;
				e.printStackTrace();
			} catch (IOException e) {
				fileHandler = null;
				e.printStackTrace();
			}
			
			
			ProgressDialog progressDialog = new ProgressDialog(Display.getDefault().getActiveShell());	
			progressDialog.message = "Conectando a la base de datos";
			
			// One-element array so the connector thread can hand back a status. It is read only
			// after progressDialog.open() returns, and any nonzero value becomes the result of
			// _configure.
			int[] status = new int[1];
			status[0] = 0;
			
			DatabaseConnector connector = new DatabaseConnector(status, progressDialog);
			connector.start();
			progressDialog.open();
			
			if(status[0] != 0) {
				return status[0];
			}
			
			DatabaseInitializer initializer = new DatabaseInitializer(new WaitDialog(Display.getDefault().getActiveShell()));
			initializer.prepare();
			initializer.start();
			
			// No user after the initializer has run means startup stops with DID_NOT_LOGIN.
			if(UsuarioSingleton.INSTANCE.getUsuario() == null) {
				return DID_NOT_LOGIN;
			}
			
			List<Issuer> issuers = IssuerDao.INSTANCE.findAllIssuers();
			
			// One issuer is selected directly, several go through the selection dialog, and none
			// skips straight to the setup dialog below.
			if(issuers.size() == 1) {

				Issuer issuer = issuers.get(0);
				IssuerDao.INSTANCE.setIssuerId(issuer.getId());
				
			} else if(issuers.size() > 1) {
				
				IssuerSelector issuerSelectorAction = new IssuerSelector(new IssuerSelectionDialog(Display.getDefault().getActiveShell()));
				issuerSelectorAction.prepare();
				
				issuerSelectorAction.start();
				
			}

			// Startup finishes here only with an issuer and a stored certificate for it; otherwise
			// the setup dialog runs.
			if(issuers.size() != 0) {
				
                Certificado current = CertificateDao.INSTANCE.findCertificate();
                
                if(current != null) {
                	current = CertificateDao.INSTANCE.findCertificate();
	                if(current != null) {
                    
                        Certificado certificate = CertificateDao.INSTANCE.findCertificate();
                        
                        try {
                            
                            // An expired, not-yet-valid or unreadable certificate only produces a
                            // message or a stack trace; startup continues to the license check.
                            CertificateValidator.INSTANCE.parseCertificate(certificate.getCertificado()).checkValidity(); 
                            
                        } catch(CertificateExpiredException cee) {
                            MessageDialog error = new MessageDialog(Display.getDefault().getActiveShell());
                            error.setTitle("Validación certificado");
                            error.setMessage("Su Certificado de Sello Digital ha expirado.");
                            error.open();
                            
                        } catch (CertificateNotYetValidException e) {
                            MessageDialog error = new MessageDialog(Display.getDefault().getActiveShell());
                            error.setTitle("Validación certificado");
                            error.setMessage("Su Certificado de Sello Digital todavía no se puede utilizar.");
                            error.open();
	                    } catch (CertificateLoadException cle) {
	                        cle.printStackTrace();
					    }
	                }
	
					boolean check = false;
					boolean requestLicense = false;
					
					// getParameterValue returns an empty string for a missing row or a null value,
					// so both lead to a license request.
					String serialKey = ParameterDao.getParameterValue(ParameterDao.LICENSE_PARAM_ID);
					
					if(serialKey.isEmpty()) {
						requestLicense = true;
					} else {
						// A stored key must match the current issuer's Rfc; a key that does not
						// match is handled like a missing one.
						if(!LicenseUtils.matches(serialKey, IssuerSingleton.INSTANCE.getIssuer().getRfc())) {
							requestLicense = true;
						}
					}
					
					if(requestLicense) {
						
						try {
							// A generated license is stored only if it matches the Rfc; a mismatch
							// or any exception falls back to the activation dialog.
							String license = LicenseUtils.generateLicense(IssuerSingleton.INSTANCE.getIssuer().getRfc());
	
							check = LicenseUtils.matches(license, IssuerSingleton.INSTANCE.getIssuer().getRfc());
							
							if(check) {
								// License generation was OK, store it
								ParameterDao.storeParameter(ParameterDao.LICENSE_PARAM_ID, license, "Licencia para la activación");
								requestLicense = false;
							} else {
								// License generation was not OK, ask for activation
								requestLicense = true;
							}
							
						} catch (Exception e) {
							e.printStackTrace();
							
							requestLicense = true;
						}
						
					}	
					
					if(requestLicense) {
						// If activation is still not valid, the status becomes NOT_ACTIVE and
						// start exits with EXIT_OK.
						LicenseChecker licenseChecker = new LicenseChecker(new ActivationDialog(null));
						licenseChecker.validate();
						
						if(!licenseChecker.valid) {
							statusCode = NOT_ACTIVE;
						}
					}
							
					Timer scheduleIntervalUpdate = new Timer(true);
					// First run after 60000 ms (one minute), then every 3600000 ms (one hour).
					scheduleIntervalUpdate.scheduleAtFixedRate(new PeriodicUpdateTask(), 60000l, 3600000l);
				
					return statusCode;
				
				}
				
			}
			
			// No issuer or no certificate yet: run the setup dialog
			LoginData loginData = new LoginData();
			// A result of OK restarts the application so the startup checks run again with the new
			// data; any other result gives NO_FINISH_WIZARD.
			LoginDialog dialog = new LoginDialog(loginData);
			int result = dialog.open();
			if(result != LoginDialog.OK) {
				statusCode = NO_FINISH_WIZARD;
			} else {
				statusCode = NEEDS_RESTART;
			}
			
		}
		
		return statusCode;
	}
	

	private void _setDefaultLocale() {
		
		Locale.setDefault(Locale.forLanguageTag("es-MX"));
		
	}

	/* (non-Javadoc)
		 * @see org.eclipse.equinox.app.IApplication#stop()
		 */
	public void stop() {
	
		// The workbench is not running, for example after -justshutdown or a nonzero _configure
		// status, so there is nothing to close.
		if (!PlatformUI.isWorkbenchRunning()) {
			return;
		}
		
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final Display display = workbench.getDisplay();
		
		// syncExec runs the shutdown on the UI thread and waits for it to finish.
		display.syncExec(new WorkbenchShutdown(display, workbench));
	
	}

}
