// Stand-in for xUtils' RequestParams (xUtils is not served by Maven): the body of a request.
// A body entity is sent as it is; otherwise files make a multipart/form-data body (with the text
// parameters as parts beside them) and text parameters alone a form-urlencoded body.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class RequestParams
{
	private String contentType;
	private HttpEntity bodyEntity;
	private final List<String[]> bodyParams = new ArrayList<String[]>();
	private final List<Object[]> fileParams = new ArrayList<Object[]>();
	private String boundary;

	/**
	 * Content-Type header of the request; defaults to that of the body entity or of the form.
	 */
	public void setContentType(String contentType)
	{
		this.contentType = contentType;
	}

	public void setBodyEntity(HttpEntity bodyEntity)
	{
		this.bodyEntity = bodyEntity;
	}

	public void addBodyParameter(String name, String value)
	{
		bodyParams.add(new String[] { name, value });
	}

	public void addBodyParameter(String name, File file)
	{
		addBodyParameter(name, file, "application/octet-stream");
	}

	public void addBodyParameter(String name, File file, String mimeType)
	{
		fileParams.add(new Object[] { name, file, mimeType });
	}

	public HttpEntity getEntity()
	{
		return bodyEntity;
	}

	/**
	 * Content-Type to send with {@link #getBodyBytes()}; call after it.
	 */
	String getContentType()
	{
		if (contentType != null)
		{
			return contentType;
		}
		if (bodyEntity != null)
		{
			return bodyEntity.getContentType() == null ? null : bodyEntity.getContentType().getValue();
		}
		if (!fileParams.isEmpty())
		{
			return "multipart/form-data; boundary=" + boundary;
		}
		return "application/x-www-form-urlencoded; charset=UTF-8";
	}

	/**
	 * The request body, or null when nothing was set.
	 */
	byte[] getBodyBytes() throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (bodyEntity != null)
		{
			bodyEntity.writeTo(out);
		} else if (!fileParams.isEmpty())
		{
			boundary = UUID.randomUUID().toString().replace("-", "");
			for (String[] p : bodyParams)
			{
				write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
						+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + p[1] + "\r\n");
			}
			for (Object[] f : fileParams)
			{
				File file = (File) f[1];
				write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"; filename=\""
						+ file.getName() + "\"\r\nContent-Type: " + f[2] + "\r\n\r\n");
				InputStream in = new FileInputStream(file);
				try
				{
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1)
					{
						out.write(buffer, 0, len);
					}
				} finally
				{
					in.close();
				}
				write(out, "\r\n");
			}
			write(out, "--" + boundary + "--\r\n");
		} else if (!bodyParams.isEmpty())
		{
			StringBuilder form = new StringBuilder();
			for (String[] p : bodyParams)
			{
				if (form.length() > 0)
				{
					form.append('&');
				}
				form.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
			}
			write(out, form.toString());
		} else
		{
			return null;
		}
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String s) throws IOException
	{
		out.write(s.getBytes("UTF-8"));
	}
}
