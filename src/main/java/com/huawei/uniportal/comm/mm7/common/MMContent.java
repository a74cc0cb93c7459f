/*
 * Models one MIME-style part of a multimedia message: either a leaf holding a byte body, or a
 * container of sub-parts indexed by Content-ID and Content-Location. Static factories build leaves
 * from files, strings, byte arrays, streams and URLs. They take the content type from the file
 * name or the leading bytes, or use text/plain. encodeContent writes headers and body to a stream
 * and recurses through attachSubContents with numbered boundaries, while decodeContent feeds
 * AttachmentReader lines to processBoundary, which fills this object and recurses for nested
 * multiparts. addSubContent locks each child it accepts, and setters on a locked part throw.
 */
package com.huawei.uniportal.comm.mm7.common;

import com.huawei.uniportal.internationalization.Resource;
import com.huawei.uniportal.internationalization.ResourceManager;
import com.huawei.uniportal.utilities.ByteTools;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MMContent implements Serializable, Cloneable
{
	/**
	 * Set only by lock and never cleared; while true, the public setters and addSubContent throw
	 * UnsupportedOperationException.
	 */
	private boolean readOnly;

	private MMContentType contentType;

	/**
	 * Leaf body; setData and setContent refuse it once contents exists, and addSubContent refuses
	 * children once it is non-null, so the public API keeps a part either leaf or multipart.
	 */
	private byte[] content;

	private String contentID;

	private String contentLocation;

	/**
	 * Child lookup by Content-ID, null until the first addSubContent; a later child with the same
	 * ID, including null, replaces the earlier entry here while both stay in contents.
	 */
	protected HashMap contentsByID;

	protected HashMap contentsByLocation;

	/** Attribute contents */
	private ArrayList contents;

	/**
	 * Supplies the localized message text for stream-close failures logged by the factory methods.
	 */
	protected static Resource logResource = ResourceManager.getInstance()
			.getSystemLogResource();

	protected static Resource exceptionResource = ResourceManager.getInstance()
			.getSystemExceptionResource();

	private static final Log log = LogFactory.getLog("UniPortalCOMM");

	public MMContent()
	{
	}

	/**
	 * Depends only on whether sub-parts were added and not cleared, not on the content type
	 * string.
	 */
	public boolean isMultipart()
	{
		return contents != null;
	}

	/**
	 * Also locks the current content type object, so its parameters such as charset are frozen
	 * along with this part.
	 */
	public void lock()
	{
		readOnly = true;
		if (contentType != null)
		{
			contentType.lock();
		}
	}

	/**
	 * Wraps the raw string in a new MMContentType, which does the parsing.
	 */
	public void setContentType(String ct)
	{
		setContentType(new MMContentType(ct));
	}

	public void setContentType(MMContentType ct)
	{
		if (readOnly)
		{
			// The ct + "" concatenation turns a null argument into the text "null" for the
			// message.
			throw new UnsupportedOperationException(exceptionResource.get(
					"mmcontent.readonly", new String[]{ct + ""}));
		}
		contentType = ct;
	}

	public MMContentType getContentType()
	{
		return contentType;
	}

	public void setData(byte[] b)
	{
		if (readOnly)
		{
			throw new UnsupportedOperationException(exceptionResource.get(
					"mmcontent.readonly", new String[]{b + ""}));
		}

		// A part that already has sub-parts cannot also take a byte body.
		if (contents != null)
		{
			throw new UnsupportedOperationException(exceptionResource
					.get("data.content.not.null"));
		}

		content = b;
	}

	/**
	 * Used while decoding: the first call stores b, and later calls join the existing body, the
	 * CRLF lineSep and b through ByteTools.append. It does not check readOnly or contents.
	 */
	private void appendData(byte[] b)
	{
		if(null == content)
		{
			content = b;
		}
		else
		{
		    content = ByteTools.append(content, b, lineSep);
		}
	} 
	
	/**
	 * Same checks and effect as setData.
	 */
	public void setContent(byte[] b)
	{
		if (readOnly)
		{
			throw new UnsupportedOperationException(exceptionResource.get(
					"mmcontent.readonly", new String[]{b + ""}));
		}

		if (contents != null)
		{
			throw new UnsupportedOperationException(exceptionResource
					.get("data.content.not.null"));
		}

		content = b;
	}

	public byte[] getData()
	{
		return content;
	}

	/**
	 * Counts only this part's own bytes, so a multipart part or one without a body reports 0.
	 */
	public int getSize()
	{
		if (content == null)
		{
			return 0;
		}
		return content.length;
	}

    /**
     * Adds this part's own size to each direct child's own size; grandchildren are not reached.
     * Example: an empty parent with children of 10 and 20 bytes gives 30, and a child that is
     * itself multipart adds 0.
     */
    public int getAllContentSize()
    {
        int size = 0;
        MMContent mmContent = null;
        Iterator iterator = null;
        List list = getSubContents();

        for (iterator = list.iterator(); iterator.hasNext();)
        {
            mmContent = (MMContent) iterator.next();
            size = size + mmContent.getSize();
        }

        size = size + this.getSize();

        return size;
    }

	public boolean isContentIDExist()
	{
		return contentID != null;
	}

	public String getContentID()
	{
		return contentID;
	}

	public void setContentID(String cid)
	{
		if (readOnly)
		{
			throw new UnsupportedOperationException(exceptionResource.get(
					"mmcontent.readonly", new String[]{cid}));
		}

		contentID = cid;
	}

	public boolean isContentLocationExist()
	{
		return contentLocation != null;
	}

	public String getContentLocation()
	{
		return contentLocation;
	}

	public void setContentLocation(String cl)
	{
		if (readOnly)
		{
			throw new UnsupportedOperationException(exceptionResource.get(
					"mmcontent.readonly", new String[]{cl}));
		}

		contentLocation = cl;
	}

	public String getCharset()
	{
		return contentType.getParameter("charset");
	}

	/**
	 * contentType must already be set, since the charset is stored as a parameter on it.
	 */
	public void setCharset(String charset)
	{
		if (readOnly)
		{
			throw new UnsupportedOperationException(exceptionResource.get(
					"mmcontent.readonly", new String[]{charset}));
		}
		if (null == contentType)
		{
			throw new IllegalArgumentException("MMContent Error: "
					+ "Content type should be set before setting the charset");
		}
		contentType.setParameter("charset", charset);
	}

	public void addSubContent(MMContent c)
	{
		if (readOnly)
		{
			throw new UnsupportedOperationException(exceptionResource.get(
					"mmcontent.readonly", new String[]{c + ""}));
		}
		// Mixing a byte body and sub-parts is refused in this direction too.
		if (content != null)
		{
			throw new UnsupportedOperationException(exceptionResource
					.get("data.content.not.null"));
		}
		// create the contents if not exist
		if (contents == null)
		{
			// The list and both index maps are created together, so after the first add they are
			// all non-null until clearAllSubContents.
			contents = new ArrayList(8);
			contentsByID = new HashMap(8);
			contentsByLocation = new HashMap(8);
		}

		contents.add(c);
		// A child without an ID or location is indexed under the null key.
		contentsByID.put(c.getContentID(), c);
		contentsByLocation.put(c.getContentLocation(), c);
		// Locked only after indexing, so the child's ID and location cannot change later and leave
		// the maps stale.
		c.lock();
	}

	public MMContent getContentByLocation(String l_contentLocation)
	{
		return (MMContent) contentsByLocation.get(l_contentLocation);
	}

	public MMContent getContentByID(String l_contentID)
	{
		return (MMContent) contentsByID.get(l_contentID);
	}

	/**
	 * A leaf gets an empty list instead of null; the view is read-only, so children enter only
	 * through addSubContent and its checks.
	 */
	public List getSubContents()
	{
		if (contents == null)
		{
			return Collections.EMPTY_LIST;
		}
		return Collections.unmodifiableList(contents);
	}

	/**
	 * Drops the list and empties both maps, so isMultipart becomes false and setData is accepted
	 * again.
	 */
	public void clearAllSubContents()
	{
		if (contents != null)
		{
			contents = null;
			contentsByLocation.clear();
			contentsByID.clear();
		}
	}

	/**
	 * Prints one line per part, then recurses with the indent extended by four spaces plus the
	 * child's index and a colon, e.g. child 1 of a root dumped with "" gets "    1:".
	 */
	public void dump(PrintWriter pw, String indent)
	{
		pw.print(indent);

		if (content != null)
		{
			pw.print(" Size=" + content.length);
		}

		if (isContentIDExist())
		{
			pw.print(" Content-ID=" + getContentID());
		}
		if (isContentLocationExist())
		{
			pw.print(" Content-Location=" + getContentLocation());
		}
		if (contentType != null)
		{
			pw.print(" Content-Type=" + contentType);
		}

		pw.println();

		if (contents != null)
		{

			for (int i = 0; i < contents.size(); i++)
			{
				((MMContent) contents.get(i)).dump(pw, indent + "    " + i
						+ ':');
			}
		}
	}

	/**
	 * Sizes the body from f.length(), guesses the type from the file name with URLConnection, and
	 * uses text/plain when no guess is made.
	 */
	public static MMContent createFromFile(File f)
	{
		FileInputStream in = null;
		MMContent c = null;
		try
		{
			in = new FileInputStream(f);
			BufferedInputStream fin = new BufferedInputStream(in);
			c = new MMContent();
			// The file length is cast to int for the array size.
			c.content = new byte[(int) f.length()];
			fin.read(c.content);	
			String contentType = URLConnection.guessContentTypeFromName(f.getName());
			if(contentType != null && 0 != contentType.length())
			{
				c.contentType = new MMContentType(contentType);
			}
			else
			{
			    c.contentType = new MMContentType("text/plain"); 
			}
		}
		catch (IOException ex)
		{
			// I/O failures surface as IllegalArgumentException carrying the exception text.
			throw new IllegalArgumentException(ex.toString());
		}
		finally
		{
			// A failure to close the stream is logged and does not replace the result.
			try
			{
				if (null != in)
				{
					in.close();
				}
			}
			catch (IOException ex)
			{
				log.error(
						logResource.get("stream.close.fail")
								+ ex.getMessage(), ex);
			}
		}
		return c;
	}

	public static MMContent createFromFile(String filename)
	{
		File f = new File(filename);
		return createFromFile(f);
	}

	private MMContent presentation = null;

	public MMContent getPresentationContent()
	{
		throw new UnsupportedOperationException(
				"MMContent Error: This Api is not supported.");
	}

	public boolean isPresentationExist()
	{
		return presentation != null;
	}

	public void setPresentionContent(MMContent p_content)
	{
		throw new UnsupportedOperationException(
				"MMContent Error: This Api is not supported.");
	}

	public void addPresentionContent(MMContent p_content)
	{
		throw new UnsupportedOperationException(
				"MMContent Error: This Api is not supported.");
	}

	/**
	 * Same lookup as getContentByLocation.
	 */
	public MMContent getSubContentByLocation(String l_contentLocation)
	{
		return (MMContent) contentsByLocation.get(l_contentLocation);
	}

	public MMContent getSubContentByID(String p_contentID)
	{
		return (MMContent) contentsByID.get(p_contentID);
	}

	public byte[] getContent()
	{
		return content;
	}

	/**
	 * Return the content in String.
	 */
	public String getContentAsString()
	{
		// Decoding is done by ByteTools.byte2string; a part with no body yields null.
		if (null != content)
		{
			return ByteTools.byte2string(content);
		}
		else
		{
			return null;
		}
	}

	/**
	 * The body is decoded with the platform default charset, and each sub-part adds its own
	 * recursive toString output.
	 */
	public String toString()
	{
		String LINE_SEPARATOR = System.getProperty("line.separator");
		StringBuffer str = new StringBuffer(128);
		str.append("MMContent: ").append(LINE_SEPARATOR);

		if (contentType != null)
		{
			str.append("ContentType: ").append(contentType.toString()).append(
					LINE_SEPARATOR);
		}

		if (contentID != null)
		{
			str.append("contentID: ").append(contentID).append(LINE_SEPARATOR);
		}

		if (contentLocation != null)
		{
			str.append("contentLocation: ").append(contentLocation).append(
					LINE_SEPARATOR);
		}

		if (content != null)
		{
			str.append("content: ").append(new String(content)).append(
					LINE_SEPARATOR);
		}

		if (contents != null && contents.size() > 0)
		{
			int size = contents.size();
			str.append("SubContents: ").append(LINE_SEPARATOR);
			for (int i = 0; i < size; i++)
			{
				str.append(contents.get(i).toString());
			}
		}

		return str.toString();
	}

	/**
	 * Create a MMContent from a String, and its ContentType is text.
	 */
	public static MMContent createFromString(String content)
	{
		// The string is stored as UTF-8 bytes; the charset parameter is not set on the text/plain
		// type.
		MMContent c = new MMContent();
		try
		{
			c.content = content.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException ex)
		{
			log.error(ex.getMessage(), ex);
		}
		c.contentType = new MMContentType("text/plain");
		return c;
	}

	/**
	 * Create a MMContent from byte array, and its ContentType is text.
	 */
	public static MMContent createFromBytes(byte[] data)
	{
		MMContent c = new MMContent();
		c.content = data;
		c.contentType = new MMContentType("text/plain");
		return c;
	}

	/**
	 * Reads until end of stream in 4096-byte chunks and leaves the caller's stream open. The type
	 * is guessed from the leading bytes through a ByteArrayInputStream, which supports the mark
	 * and reset that guessContentTypeFromStream relies on.
	 */
	public static MMContent createFromStream(InputStream in)
	{
		ByteArrayOutputStream baos = null;
		try
		{
			baos = new ByteArrayOutputStream();
			// Transfer bytes from in to out
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1)
			{
				baos.write(buffer, 0, len);
			}
			MMContent c = new MMContent();
			c.content = baos.toByteArray();
			ByteArrayInputStream bais = new ByteArrayInputStream(c.content);
			c.contentType = new MMContentType(URLConnection
					.guessContentTypeFromStream(bais));
			return c;
		}
		catch (IOException ex)
		{
			throw new IllegalArgumentException(ex.toString());
		}
		finally
		{
			try
			{
				if (null != baos)
				{
					baos.close();
				}
			}
			catch (IOException ioe)
			{
				log.error(
						logResource.get("stream.close.fail")
								+ ioe.getMessage(), ioe);
			}
		}
	}

	/**
	 * Fills a buffer of exactly length bytes, stopping early at end of stream. Example: with
	 * length 100 and a stream giving 60 bytes then -1, offset ends at 60 and bytes 60 to 99 stay
	 * zero, yet the body is still 100 bytes; length 0 skips reading.
	 */
	public static MMContent createFromStream(InputStream in,
			final int length)
	{
		try
		{
			byte[] buffer = new byte[length];
			int offset = 0;
			if (offset < length)
			{
				int len = in.read(buffer, offset, length - offset);
				while (offset < length && len != -1)
				{
					offset += len;
					len = in.read(buffer, offset, length - offset);
				}
			}
			MMContent c = new MMContent();
			c.content = buffer;
			ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
			c.contentType = new MMContentType(URLConnection
					.guessContentTypeFromStream(bais));
			return c;
		}
		catch (IOException ex)
		{
			throw new IllegalArgumentException(ex.toString());
		}
	}

	/**
	 * A non-empty location becomes the Content-Location, the Content-ID and the filename parameter
	 * of the type.
	 */
	public static MMContent createFromString(String content,
			String contentLocation)
	{
		MMContent c = new MMContent();
		try
		{
			c.content = content.getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException ex)
		{
		    log.error(ex.getMessage(), ex);
		}
		c.contentType = new MMContentType("text/plain");
		if (contentLocation != null && contentLocation.length() != 0)
		{
			c.setContentLocation(contentLocation);
			c.setContentID(contentLocation);
			c.contentType.setParameter("filename", contentLocation);
		}
		return c;
	}

	/**
	 * Same reading as the single-argument stream factory, but the location is always applied as
	 * Content-Location, Content-ID and filename parameter.
	 */
	public static MMContent createFromStream(InputStream in,
			String contentLocation)
	{
		ByteArrayOutputStream baos = null;
		try
		{
			baos = new ByteArrayOutputStream();
			// Transfer bytes from in to out
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1)
			{
				baos.write(buffer, 0, len);
			}
			MMContent c = new MMContent();
			c.content = baos.toByteArray();
			ByteArrayInputStream bais = new ByteArrayInputStream(c.content);
			c.contentType = new MMContentType(URLConnection
					.guessContentTypeFromStream(bais));
			c.setContentLocation(contentLocation);
			c.setContentID(contentLocation);
			c.contentType.setParameter("filename", contentLocation);
			return c;
		}
		catch (IOException ex)
		{
			throw new IllegalArgumentException(ex.toString());
		}
		finally
		{
			try
			{
				if (null != baos)
				{
					baos.close();
				}
			}
			catch (IOException ioe)
			{
				log.error(
						logResource.get("stream.close.fail")
								+ ioe.getMessage(), ioe);
			}
		}
	}

	/**
	 * Fixed-length reading as in createFromStream(in, length), then the location is applied as in
	 * the unbounded version.
	 */
	public static MMContent createFromStream(InputStream in,
			String contentLocation, final int length)
	{
		try
		{
			byte[] buffer = new byte[length];
			int offset = 0;
			if (offset < length)
			{
				int len = in.read(buffer, offset, length - offset);

				while (offset < length && len != -1)
				{
					offset += len;
					len = in.read(buffer, offset, length - offset);
				}
			}
			MMContent c = new MMContent();
			c.content = buffer;
			ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
			c.contentType = new MMContentType(URLConnection
					.guessContentTypeFromStream(bais));
			c.setContentLocation(contentLocation);
			c.setContentID(contentLocation);
			c.contentType.setParameter("filename", contentLocation);
			return c;
		}
		catch (IOException ex)
		{
			throw new IllegalArgumentException(ex.toString());
		}
	}

	/**
	 * getContentLength returns -1 when the size is unknown, which selects the read-to-end factory;
	 * otherwise exactly that many bytes are read. url.getFile() supplies the location.
	 */
	public static MMContent createFromURL(URL url)
	{
		try
		{
			URLConnection c = url.openConnection();
			int len = c.getContentLength();
			if (len == -1)
			{
				return createFromStream(c.getInputStream(), url.getFile());
			}
			else
			{
				return createFromStream(c.getInputStream(), url.getFile(), len);
			}
		}
		catch (IOException ex)
		{
			throw new IllegalArgumentException(ex.toString());
		}
	}

	/**
	 * @return whether this MMContent is valid.
	 */
	public boolean isValid()
	{
		if (contentType != null && contentType.toString().startsWith(
		"multipart")
				&& contents == null)
		{
			return false;
		}
		return true;
	}

	/**
	 * Object.clone copies fields by reference, so the copy shares the body array, sub-part list
	 * and index maps.
	 */
	protected Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Prefix of every generated boundary; getBoundary appends the nesting index.
	 */
	private static final String BOUNDARY_TAG = "----ContentParts 74526 8432 2002-776";

	private static final byte[] lineSep = "\r\n".getBytes();
	
	
	private static final byte[] DOUBLE_DASH = "--".getBytes();

	private static final byte[] CONTENT_ID_KEY = "Content-ID: ".getBytes();
	
	private static final byte[] CONTENT_TYPE_KEY = "Content-Type: ".getBytes();

	private static final byte[] CONTENT_LOCATION_KEY = "Content-Location: ".getBytes();
	
	/**
	 * Writes Content-Type with a boundary parameter for multipart, then optional Content-Location
	 * and Content-ID lines, a blank line, and either the children or the body.
	 */
	public void encodeContent(OutputStream stream, int boundaryIndex)
			throws IOException
	{
		String boundary = null;
		stream.write(CONTENT_TYPE_KEY);
		stream.write(contentType.toString().getBytes());

		if (null != contents)
		{
			boundary = getBoundary(boundaryIndex);
			// Children encode with the next index, so each nesting depth gets its own boundary
			// string; siblings share one. Example: a root called with 0 uses the tag plus "0", and
			// its multipart children use the tag plus "1".
			boundaryIndex++;
			stream.write(new StringBuffer("; boundary=\"")
					.append(boundary).append("\"").toString().getBytes());
		}
		stream.write(lineSep);

		if (null != contentLocation)
		{
			stream.write(CONTENT_LOCATION_KEY);
			stream.write(contentLocation.getBytes());
			stream.write(lineSep);
		}
		if (null != contentID)
		{
			stream.write(CONTENT_ID_KEY);
			stream.write(contentID.getBytes());
			stream.write(lineSep);
		}
		// The blank line ends the header block.
		stream.write(lineSep);

		if (null != contents)
		{
            byte[] bytes = boundary.getBytes();
            attachSubContents(this, stream, boundaryIndex, bytes);
			
            // Closing delimiter: "--", the boundary, "--" and CRLF after the last child.
            stream.write(DOUBLE_DASH);
            stream.write(bytes);
            stream.write(DOUBLE_DASH);
            stream.write(lineSep);
		}
		else if (null != getData())
		{
			// A leaf body is followed by CRLF; a part with neither body nor children writes only
			// its headers.
			stream.write(getData());
			stream.write(lineSep);
		}
	}

	/**
	 * Writes a "--boundary" CRLF line before each child, then lets the child write its own headers
	 * and body.
	 */
	private void attachSubContents(MMContent content, OutputStream stream,
			int boundaryIndex, byte[] bytes) throws IOException
	{
		List subContents = content.getSubContents();
		if (subContents != null)
		{
			for (Iterator it = subContents.iterator(); it.hasNext();)
			{
				MMContent subContent = (MMContent) it.next();
				stream.write(DOUBLE_DASH);
				stream.write(bytes);
				stream.write(lineSep);
				subContent.encodeContent(stream, boundaryIndex);
			}
		}
	}

	/**
	 * Example: index 2 yields BOUNDARY_TAG followed by "2".
	 */
	public String getBoundary(int boundaryIndex)
	{
		return new StringBuffer().append(BOUNDARY_TAG).append(boundaryIndex)
				.toString();
	}
	
	/**
	 * Scans the whole attachment; each line the reader marks as a boundary starts processBoundary,
	 * which fills this object, and all other lines are skipped.
	 */
	public void decodeContent(byte[] attachement) throws IOException
    {
        byte[] nextLine;
        AttachmentReader reader = new AttachmentReader(attachement);
        nextLine = reader.nextLine();
        while (nextLine != null)
        {
            switch (reader.getEventType())
            {
                case 0: // boundary line
                {
                    processBoundary(reader);
                    break;
                }
                default:
                {
                    break;
                }
            }
            nextLine = reader.nextLine();
        }
    }
	
	private void processBoundary(AttachmentReader reader) throws IOException
	{
		byte[] currentLine = reader.getCurrentLine();
		// The first two bytes of the boundary line are dropped, e.g. "--abc" gives the name "abc".
		String boundaryName = new String(currentLine, 2,
				currentLine.length - 2);
		byte[] nextLine = reader.nextLine();
		String boundary = null;
		String typeName = null;
		// Every line up to the first blank line is a part header; headers other than
		// Content-Type, Content-ID and Content-Location are skipped.
		while (null != nextLine && nextLine.length > 0)
		{
			switch (reader.getEventType())
			{
				case 2: // Content-Type header
				{
					typeName = reader.getTypeName();
					this.setContentType(typeName.trim());
					// A boundary parameter on the type marks this part as multipart and names the
					// delimiter of its inner parts.
					boundary = reader.getBoundaryParam();

					String charset = reader.getCharset();
					if (null != charset)
					{
						this.setCharset(charset);
					}
					break;
				}
				case 3: // Content-ID header
				{
					this.setContentID(reader.getContentId().trim());
					break;
				}
				default:
				{
					if (null != reader.getContentLocation())
					{
						this.setContentLocation(reader.getContentLocation().trim());
					}
				}
			}
			nextLine = reader.nextLine();
		}
		// A part that is not multipart has as body every byte after the blank line up to the CRLF
		// before the next boundary line.
		if (null == boundary)
		{
			// readData is handed the "--" plus name delimiter line that ends this part's body.
			this.appendData(reader.readData(new StringBuffer("--")
					.append(boundaryName).toString()));
			nextLine = reader.nextLine();
		}
		// Loops until the closing "--name--" line or the next "--name" sibling boundary; that line
		// is left as the current line for the caller to process. A multipart part reads an inner
		// part at each of its own boundary lines and skips any other line.
		while (null != nextLine
				&& !ByteTools.compare(nextLine, (new StringBuffer("--")
						.append(boundaryName).append("--").toString().getBytes()))
				&& !ByteTools.compare(nextLine, (new StringBuffer("--")
						.append(boundaryName).toString().getBytes())))
		{
			if (null != boundary
					&& ByteTools.compare(nextLine, (new StringBuffer("--")
							.append(boundary).toString().getBytes())))
			{
				// The nested part is read recursively from the same reader, then added and locked
				// as a child.
				MMContent content = new MMContent();
				content.processBoundary(reader);
				addSubContent(content);
				// The part stops on the next boundary line, which is handled next.
				nextLine = reader.getCurrentLine();
			}
			else
			{
				nextLine = reader.nextLine();
			}
		}
		// A part without a Content-Type header is text/plain; a non-multipart part with no body
		// gets an empty array so it encodes as present data.
		if (null == typeName)
		{
			this.setContentType(typeName = "text/plain");
		}
		// Only type names without "multipart" get the empty body.
		if (typeName.indexOf("multipart") == -1 && this.getData() == null)
		{
			this.setData(new byte[0]);
		}
	}
}
