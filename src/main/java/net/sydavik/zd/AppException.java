/*
 * Serves two roles: each instance made by the static factories wraps a caught exception with a
 * one-byte category and an integer code, and the single instance from getAppExceptionHandler acts
 * as the process-wide uncaught-exception handler once init is called with a Context. Factory
 * instances that have a cause append a timestamped stack trace to errorlog.txt in the
 * _zhaodaoAD/Log folder of external storage. The handler records a line and the app version
 * through LogUtil, writes the same kind of trace entry via saveUncaught, then passes the exception
 * to the handler it replaced.
 */
package net.sydavik.zd;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;

import net.sydavik.zd.utils.LogUtil;
import net.sydavik.zd.utils.Utils;

import org.apache.http.HttpException;

public class AppException extends Exception
		implements
			Thread.UncaughtExceptionHandler
{

	// 是否调试
	private final static boolean Debug = true;

	/**
	 * Category values stored in type; io and network pick among them by the runtime class of the
	 * cause.
	 */
	public final static byte TYPE_NETWORK = 0x01;
	public final static byte TYPE_SOCKET = 0x02;
	public final static byte TYPE_HTTP_CODE = 0x03;
	public final static byte TYPE_HTTP_ERROR = 0x04;
	public final static byte TYPE_XML = 0x05;
	public final static byte TYPE_IO = 0x06;
	public final static byte TYPE_RUN = 0x07;

	/**
	 * type and code are set only by the private three-argument constructor, so the handler
	 * instance keeps both at zero.
	 */
	private byte type;
	private int code;
	/**
	 * Set by init and read by uncaughtException for the version lookup; it stays null if init was
	 * never called.
	 */
	private Context mContext;

	private static AppException instance = null;

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private AppException()
	{
	}

	/**
	 * 注册为默认的未捕获异常处理器
	 */
	public void init(Context ctx)
	{
		// Replaces the default handler for the whole process. The previous handler is kept, and
		// uncaughtException hands each exception on to it, which ends the process.
		if (Thread.getDefaultUncaughtExceptionHandler() != this)
		{
			// The check stops a second init call from saving this object as its own predecessor,
			// which would make uncaughtException call itself without end.
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.mContext = ctx;
	}

	/**
	 * 异常信息 保存错误信息
	 */
	private AppException(byte type, int code, Exception excp)
	{
		super(excp);
		this.type = type;
		this.code = code;
		// Debug is always true, so every factory call below that has a cause appends an entry to
		// the log file.
		if (Debug && excp != null)
		{
			this.saveErrorLog(excp);
		}
	}

	public int getCode()
	{
		return this.code;
	}

	public int getType()
	{
		return this.type;
	}

	/**
	 * 保存异常日志
	 * 
	 * @param excp
	 */
	public void saveErrorLog(Exception excp)
	{
		// Each call opens the file in append mode, so entries build up over time, and a missing
		// folder or file is created first. Any failure, such as unavailable storage, is printed
		// and swallowed, so logging never throws to the caller.
		String errorlog = "errorlog.txt";
		String savePath = ""; // 日志保存目录
		String logFilePath = ""; // 日志文件路径
		FileWriter fw = null;
		PrintWriter pw = null;
		try
		{
			// 获取sd卡的路径
			savePath = Environment.getExternalStorageDirectory().toString()
					+ "/" + "_zhaodaoAD/Log";
			logFilePath = savePath + "/" + errorlog;

			// 判断文件夹是否存在,如果不存在则创建文件夹
			File file = new File(savePath);
			if (!file.exists())
			{
				file.mkdirs();
			}

			// 判断文件是否存在
			File logFile = new File(logFilePath);
			if (!logFile.exists())
			{
				logFile.createNewFile();
			}
			fw = new FileWriter(logFile, true);

			pw = new PrintWriter(fw);
			pw.println("--------------------" + (new Date().toLocaleString())
					+ "---------------------");
			excp.printStackTrace(pw);
			pw.close();
			fw.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (pw != null)
			{
				pw.close();
			}
			if (fw != null)
			{
				try
				{
					fw.close();
				}
				catch (IOException e)
				{

				}
			}
		}
	}

	/**
	 * Same steps as saveErrorLog but takes any Throwable, so Errors that reach the uncaught
	 * handler can be logged too; a null argument writes nothing.
	 */
	public void saveUncaught(Throwable excp)
	{
		if (excp == null)
		{
			return;
		}

		String errorlog = "errorlog.txt";
		String savePath = ""; // 日志保存目录
		String logFilePath = ""; // 日志文件路径
		FileWriter fw = null;
		PrintWriter pw = null;
		try
		{
			// 获取sd卡的路径
			savePath = Environment.getExternalStorageDirectory().toString()
					+ "/" + "_zhaodaoAD/Log";
			logFilePath = savePath + "/" + errorlog;

			// 判断文件夹是否存在,如果不存在则创建文件夹
			File file = new File(savePath);
			if (!file.exists())
			{
				file.mkdirs();
			}

			// 判断文件是否存在
			File logFile = new File(logFilePath);
			if (!logFile.exists())
			{
				logFile.createNewFile();
			}
			fw = new FileWriter(logFile, true);

			pw = new PrintWriter(fw);
			pw.println("--------------------" + (new Date().toLocaleString())
					+ "---------------------");
			excp.printStackTrace(pw);
			pw.close();
			fw.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (pw != null)
			{
				pw.close();
			}
			if (fw != null)
			{
				try
				{
					fw.close();
				}
				catch (IOException e)
				{

				}
			}
		}
	}

	/**
	 * 获取APP异常崩溃处理对象
	 * 
	 * @return
	 */
	public static synchronized AppException getAppExceptionHandler()
	{
		// Lazily creates the shared handler; synchronized so two threads cannot each create one.
		if (instance == null)
		{
			instance = new AppException();
		}
		return instance;
	}

	/**
	 * http请求返回错误状态码
	 * 
	 * @param code
	 */
	public static AppException http(int code)
	{
		// The only factory without a cause, so nothing is logged; code carries the HTTP status,
		// e.g. http(404) gives type TYPE_HTTP_CODE and code 404.
		return new AppException(TYPE_HTTP_CODE, code, null);
	}

	public static AppException http(Exception e)
	{
		return new AppException(TYPE_HTTP_ERROR, 0, e);
	}

	public static AppException socket(Exception e)
	{
		return new AppException(TYPE_SOCKET, 0, e);
	}

	public static AppException io(Exception e)
	{
		// UnknownHostException and ConnectException are IOException subclasses, so they must be
		// tested first; e.g. a ConnectException becomes TYPE_NETWORK, a FileNotFoundException
		// TYPE_IO, and anything else TYPE_RUN.
		if (e instanceof UnknownHostException
				|| e instanceof ConnectException)
			return new AppException(TYPE_NETWORK, 0, e);
		else if (e instanceof IOException)
			return new AppException(TYPE_IO, 0, e);
		return run(e);
	}

	public static AppException xml(Exception e)
	{
		return new AppException(TYPE_XML, 0, e);
	}

	/** 未知异常 */
	public static AppException run(Exception e)
	{
		return new AppException(TYPE_RUN, 0, e);
	}

	public static AppException network(Exception e)
	{
		// Same network test as io; exceptions that are neither HttpException nor SocketException
		// still fall back to TYPE_HTTP_ERROR.
		if (e instanceof UnknownHostException
				|| e instanceof ConnectException)
		{
			return new AppException(TYPE_NETWORK, 0, e);
		}
		else if (e instanceof HttpException)
		{
			return http(e);
		}
		else if (e instanceof SocketException)
		{
			return socket(e);
		}
		return http(e);
	}

	/**
	 * 捕捉异常
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		// Records the event and the app version in unCaught.log, while the full trace goes to
		// errorlog.txt through saveUncaught.
		LogUtil.record("unCaught.log",
				"uncaughtException!!! ");
		LogUtil.record("unCaught.log",
				"                     in version:    "
						+ Utils.getVersion(mContext));

		if (ex != null)
		{
			final String tips = "uncaughtException:  " + ex.toString();
			saveUncaught(ex);
		}
		else
		{
			LogUtil.record("unCaught.log",
					"NULL ex in uncaughtException");
		}

		// Forwarding comes last so the logs are written before the previous handler runs; if there
		// was no handler before init, the exception goes no further.
		if (mDefaultHandler != null)
		{
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * Returns true only when ex is non-null and SqAdApplication.getInstance() gives a Context; the
	 * report is built through getCrashReport, which also logs it.
	 */
	private boolean handleException(Throwable ex)
	{
		boolean rs = false;
		if (ex == null)
		{
			return rs;
		}

		Context instance = SqAdApplication.getInstance();
		if (instance != null)
		{
			final String errorReport = getCrashReport(instance, ex);
			rs = true;
		}

		return rs;
	}

	/**
	 * Builds the message followed by one line per stack frame, so a two-frame trace yields three
	 * lines, then logs it with LogUtil.logE and returns it; null input returns an empty string.
	 */
	private String getCrashReport(Context context, Throwable ex)
	{

		if (context == null || ex == null)
		{
			return "";
		}

		LogUtil.logE("getCrashReport" + ex.getMessage() + "\n");

		StringBuffer exceptionStr = new StringBuffer();
		exceptionStr.append("Exception: " + ex.getMessage() + "\n");

		StackTraceElement[] elements = ex.getStackTrace();
		for (int i = 0; i < elements.length; i++)
		{
			exceptionStr.append(elements[i].toString() + "\n");
		}

		LogUtil.logE("Details: " + "\n" + exceptionStr.toString()
				+ "\n");

		return exceptionStr.toString();
	}

}
