/*
 * Speaks FTP to a server for the FtpConnection operations: connecting and logging in, listing,
 * looking up an entry's size, date, time and attributes, renaming, creating and removing folders,
 * deleting, and uploading or downloading files and whole folders with progress callbacks. Every
 * command is written by sendCommand and answered through readReply, which stores the reply text in
 * mMessage and the first digit of its code in mCode; callers test mCode afterwards. Listings and
 * transfers first open a data socket, passive or active, through openDataConnection, and read the
 * completion reply on the control socket once that data socket is closed. Entry details come from
 * LIST output parsed by a Unix or Windows listing parser chosen from the SYST reply, and the last
 * entry looked up is kept in mCurrent for the getCurrent methods. Public methods turn low-level
 * failures into ConnectionException, with a detail that marks a timeout or carries the server
 * reply.
 */
package fr.pcsoft.wdjava.bridge;

import fr.pcsoft.wdjava.core.ProcedureReference;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.util.StreamUtils;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.PathUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

public class FtpClient implements FtpConnection 
{
  private static final byte MODE_STREAM = 1;
  
  public static final byte MODE_IMAGE = 3;
  
  /**
   * Value of mTransferMode that turns on line-ending conversion in sendStream and receiveStream;
   * setTransferMode records any other mode as MODE_NONE.
   */
  public static final byte MODE_ASCII = 1;
  
  private static final byte DATA_READY = 2;
  
  public static final byte TRANSFER_NONE = 0;
  
  public static final byte REPLY_SUCCESS_BYTE = 2;
  
  private static final byte BYTE_NUL = 0;
  
  private static final byte BYTE_LF = 10;
  
  private static final byte BYTE_CR = 13;
  
  /**
   * Also the "finished" result of downloadEntry, uploadFile and their folder versions, and the
   * expected-reply index used for the USER command in login.
   */
  private static final int MODE_NONE = 0;
  
  public static final int STATE_CONNECTED = 5;
  
  /**
   * These digits are compared with mCode, which holds only the first digit of a server reply, so
   * REPLY_SUCCESS stands for any 2xx reply and STATUS_INTERMEDIATE for any 3xx. REPLY_FAILURE (1)
   * is also the "stopped by the callback" result of the transfer helpers.
   */
  public static final int REPLY_FAILURE = 1;
  
  /**
   * Marks that no reply has been read into mCode, and, passed as the expected-code index, tells
   * readReply to accept any reply.
   */
  public static final int NO_CODE = -1;
  
  public static final int REPLY_SUCCESS = 2;
  
  public static final int REPLY_RETRY = 4;
  
  public static final int STATUS_INTERMEDIATE = 3;
  
  public static final int STATUS_NONE = 0;
  
  // indexes into EXPECTED_REPLY_CODES, one per command sent
  private static final int CMD_PASS = 1;
  
  private static final int CMD_GREETING = 2;
  
  private static final int CMD_NOOP = 3;
  
  private static final int CMD_MKD = 4;
  
  private static final int CMD_PWD = 5;
  
  private static final int CMD_CWD = 6;
  
  private static final int CMD_DELE = 7;
  
  /**
   * Shares index 7 with CMD_DELE, so RMD and DELE replies are checked against the same accepted
   * codes.
   */
  private static final int CMD_RMD = 7;
  
  private static final int CMD_RNFR = 8;
  
  private static final int CMD_RNTO = 9;
  
  private static final int CMD_PASV = 10;
  
  private static final int CMD_PORT = 11;
  
  private static final int CMD_LIST = 12;
  
  private static final int CMD_SYST = 13;
  
  private static final int CMD_TYPE = 14;
  
  private static final int CMD_RETR = 15;
  
  private static final int CMD_STOR = 16;
  
  /**
   * Size of the chunk read from the local file or the data socket per loop pass; each chunk
   * triggers one progress callback.
   */
  private static final int BUFFER_SIZE = 64000;
  
  private static final String DEFAULT_TEXT = "";
  
  private static final String DEFAULT_SUFFIX = "";
  
  /**
   * Running byte count of the current transfer; beginTransfer resets it once per upload or
   * download call, so for a folder the count runs across all its files.
   */
  private long bytesTransferred = 0L;
  
  /**
   * Total passed as the first progress argument; stays 0 for a folder transfer when the callback
   * takes no argument, because the size walk is skipped then.
   */
  private long mTotalSize = 0L;
  
  private String mHost = "";

  /**
   * Selects passive mode (connect to the address given by PASV) over active mode (listen locally
   * and announce it with PORT) in openDataConnection.
   */
  private boolean isPasv = true;
  
  /**
   * Control connection; the reader and writer below wrap its streams, are created in connectServer
   * and are cleared with it in disconnect.
   */
  private Socket mCli = null;

  private PrintWriter mCliOut = null;
  
  private BufferedReader mCliIn = null;

  /**
   * First digit of the last reply, 0 when that line does not start with a nonzero digit, or
   * NO_CODE right after resetReply; most operations judge success from it.
   */
  private int mCode = NO_CODE;

  /**
   * Full text of the last reply, every line followed by a newline; openPassiveConnection replaces
   * it with the text between the parentheses.
   */
  private String mMessage = "";
  
  /**
   * In seconds; multiplied by 1000 for the control read timeout, the connect wait and the
   * active-mode accept.
   */
  private int mTimeout = 20;

  /**
   * SYST reply text without its code, cached by getSystemType so SYST is sent once until release
   * clears it.
   */
  private String mType = null;

  /**
   * Chosen lazily by getListParser and possibly swapped for the Unix parser by detectListParser;
   * kept across listings.
   */
  private ListingParser mListParser = null;

  /**
   * Starts at -1, which matches no mode, so the first setTransferMode always sends TYPE; after
   * that TYPE goes out only when the requested mode differs.
   */
  private int mTransferMode = -1;

  /**
   * Last entry looked up by getFileSize, getFileTime, getFileDate, getFileAttributes or a file
   * download; the getCurrent methods read it and answer defaults while it is null.
   */
  private ListingEntry mCurrent = null;
  
  /**
   * Fixed texts indexed by number throughout the class: command words sent to the server, message
   * keys for Messages, separators and default answers; each is built once at class load through
   * toChars then decode.
   */
  private static final String[] MESSAGES = {
      decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
      decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
      decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
      decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
      decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
      decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
      decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
      decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
      decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
      decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))};

  /**
   * One row per CMD index listing the reply digits readReply accepts for that command; a reply
   * outside the row raises ConnectionRefusedException.
   */
  private static final int[][] EXPECTED_REPLY_CODES = {};
  
  /**
   * Bytes of a system property read at class load; ASCII uploads replace each occurrence with CR
   * LF and ASCII downloads write them for each CR LF received.
   */
  private static final byte[] LINE_SEPARATOR_BYTES = CoreUtils.toBytes(System.getProperty(decode(toChars(""))));
  
  /**
   * pTimeout is in seconds; no connection is made until connectServer is called.
   */
  public FtpClient(boolean pIsPasv, int pTimeout) 
  {
    this.isPasv = pIsPasv;
    this.mTimeout = pTimeout;
  }
  
  /**
   * Lists the path through listEntries with the given type filter and returns how many entries
   * were collected; any failure becomes ConnectionException.
   */
  @Override
  public int listDirectory(String fileName, ProcedureReference pCallback, int pFilter, WDObjet pExtra) throws ConnectionException 
  {
    boolean timeout = false;
    WDCallback callback = null;
    try 
    {
      // A callback wrapper is made only for a supplied, non-blank procedure reference; listEntries
      // calls it once per accepted entry and stops early when it answers false.
      if (pCallback != null && !pCallback.toString().equals(""))
        callback = WDCallback.create(pCallback, NO_CODE);
      
      // After an early stop by the callback, the count covers only the entries reported up to and
      // including the stopping one.
      ListingEntry[] entries = listEntries(fileName, pFilter, callback, pExtra);
      return entries.length;
    } 
    catch (SocketTimeoutException e)
    {
      timeout = true;
    } 
    catch (IOException  
          |ConnectionRefusedException e)
    {
      timeout = false;
    } 
    // Both failure paths reach here; the timeout flag decides which detail addDetails appends.
    String str = Messages.formatMessage(MESSAGES[8], fileName);
    str = addDetails(str, getLastMessage(), timeout);
    throw new ConnectionException(str);
  }

  /**
   * Looks the path up with a LIST and caches the entry in mCurrent; a missing entry, a reported
   * size of -1 or any I/O failure ends in ConnectionException rather than a return value.
   */
  @Override
  public final long getFileSize(String pUrl) throws ConnectionException 
  {
    boolean timeout = false;
    long l = -1L;
    try 
    {
      ListingEntry entry = fetchEntry(pUrl);
      if (entry != null) 
      {
        this.mCurrent = entry;
        l = entry.getSize();
      }
    } 
    catch (SocketTimeoutException e)
    {
      timeout = true;
    } 
    catch (IOException  
          |ConnectionRefusedException e)
    {
      timeout = false;
    }
    
    if (l == -1L) 
    {
      String str = Messages.formatMessage(MESSAGES[8], pUrl);
      str = addDetails(str, getLastMessage(), timeout);
      throw new ConnectionException(str);
    }
    
    return l;
  }
  
  /**
   * Sends PWD, requires a 2xx reply and returns the text lying between the first marker found from
   * the left and the last found from the right of the reply.
   */
  @Override
  public String getCurrentDirectory() throws ConnectionException 
  {
    boolean res = false;
    boolean timeout = false;
    String result = "";
    try 
    {
      sendCommand(CMD_PWD, MESSAGES[36], null);
      if (this.mCode != REPLY_SUCCESS)
        throw new ConnectionRefusedException(this.mMessage);
      
      int start = this.mMessage.indexOf("");
      int end = this.mMessage.lastIndexOf("");
      result = this.mMessage.substring(start + 1, end);
      res = true;
    } 
    catch (SocketTimeoutException e)
    {
      result = "";
      timeout = true;
    } 
    catch (IOException  
          |ConnectionRefusedException e) 
    {
      result = "";
    } 
    if (!res) 
    {
      String str = Messages.getMessage(MESSAGES[35]);
      str = addDetails(str, getLastMessage(), timeout);
      throw new ConnectionException(str);
    }
    return result;
  }

  /**
   * Only field 0 is accepted; other values are reported through WDErreurManager. Reads the cached
   * entry without contacting the server and returns a fixed default text when nothing has been
   * looked up yet.
   */
  @Override
  public String getCurrentTime(int pField) throws WDException 
  {
    if (pField != 0)
      WDErreurManager.signalError(Messages.formatMessage(MESSAGES[3], String.valueOf(pField)));
    ListingEntry current = this.mCurrent;
    if (this.mCurrent == null)
      return MESSAGES[2];
    return current.getTimeText();
  }
  
  /**
   * Reads the cached entry only: pDateTime picks the formatted date and time over the bare date
   * part, and each choice has its own default text when no entry is cached.
   */
  @Override
  public String getCurrentDate(int pField, boolean pDateTime) throws ConnectionException 
  {
    if (pField != 0)
      WDErreurManager.signalError(Messages.formatMessage(MESSAGES[3], String.valueOf(pField)));
    String str = null;
    ListingEntry current = this.mCurrent;
    if (current != null) 
    {
      if (pDateTime) 
      {
        str = this.mCurrent.getFormattedDate();
      } 
      else 
      {
        str = this.mCurrent.getDatePart();
      }
    } 
    else 
    {
      if (!pDateTime) 
      {
        str = MESSAGES[42];
      } 
      else 
      {
        str = MESSAGES[41];
      }
    }

    return str;
  }
  
  /**
   * Unlike getCurrentTime this sends a LIST for the path and replaces mCurrent; a result still
   * equal to its initial value after the lookup is treated as failure.
   */
  @Override
  public String getFileTime(String url, int pField) throws WDException 
  {
    boolean timeout = false;
    if (pField != 0)
      WDErreurManager.signalError(Messages.formatMessage(MESSAGES[3],
          String.valueOf(pField)));
    String value = "";
    try 
    {
      ListingEntry entry = fetchEntry(url);
      if (entry != null) 
      {
        this.mCurrent = entry;
        value = entry.getTimeText();
      }
    } 
    catch (SocketTimeoutException e) 
    {
      timeout = true;
    } 
    catch (IOException  
          |ConnectionRefusedException e) 
    {
      timeout = false;
    }
    if (value.equals("")) 
    {
      String str = Messages.formatMessage(MESSAGES[8], url);
      str = addDetails(str, getLastMessage(), timeout);
      throw new ConnectionException(str);
    }
    return value;
  }

  /**
   * Same lookup as getFileTime; pDateType picks the formatted date and time over the date part,
   * and the cached entry is replaced on success.
   */
  @Override
  public String getFileDate(String url, int pField, boolean pDateType) throws ConnectionException 
  {
    boolean timeout = false;
    if (pField != 0)
      WDErreurManager.signalError(Messages.formatMessage(MESSAGES[3], String.valueOf(pField)));
    String value = "";
    try 
    {
      ListingEntry entry = fetchEntry(url);
      if (entry != null) 
      {
        this.mCurrent = entry;
        if (pDateType) 
          value = entry.getFormattedDate();
        else 
          value = entry.getDatePart();
      }
    } 
    catch (SocketTimeoutException e) 
    {
      value = "";
      timeout = true;
    } 
    catch (IOException  
          |ConnectionRefusedException e) 
    {
      value = "";
    }
    if (value.equals("")) 
    {
      String str = Messages.formatMessage(MESSAGES[8], url);
      str = addDetails(str, getLastMessage(), timeout);
      throw new ConnectionException(str);
    }
    return value;
  }

  @Override
  public void executeCommand(String pQuote, WDObjet pObj) throws ConnectionException 
  {
    boolean result = false;
    boolean timeout = false;
    String param = null;
    try 
    {
      // Splits at the first space into verb and argument: "SITE CHMOD 644 a.txt" sends SITE with
      // "CHMOD 644 a.txt", while "NOOP " with only a trailing space leaves the argument null.
      int l = pQuote.indexOf(" ");
      if (l != -1) 
      {
        if (l + 1 < pQuote.length())
          param = pQuote.substring(l + 1, pQuote.length());
        pQuote = pQuote.substring(0, l);
      }

      // NO_CODE skips the check in readReply, so success is judged here: a first digit of 1, 2 or
      // 3.
      sendCommand(NO_CODE, pQuote, param);
      if (getLastCode() >= 1 && getLastCode() <= STATUS_INTERMEDIATE) 
      {
        result = true;
      } 
      else 
      {
        result = false;
      }
    } 
    catch (SocketTimeoutException e)
    {
      timeout = true;
    } 
    catch (IOException 
          |ConnectionRefusedException e) 
    {
      result = false;
    } 
    if (!result) 
    {
      String str = Messages.getMessage(MESSAGES[11]);
      str = addDetails(str, getLastMessage(), timeout);
      throw new ConnectionException(str);
    }
    // On success the whole reply text, including every line of a multi-line reply, goes to pObj.
    pObj.setValeur(getLastMessage());
  }

  /**
   * Sends a raw command that needs a data connection, then either writes pBuffer to it or reads
   * everything the server sends into pData; the completion reply text ends up in pResult.
   */
  @Override
  public void executeDataCommand(String pCommand, WDObjet pResult, WDObjet pData, int pSendMode, byte[] pBuffer) throws ConnectionException 
  {
    boolean result = false;
    boolean timeout = false;
    String param = null;
    try 
    {
      // Unlike executeCommand, a trailing space here yields an empty argument instead of none.
      int l = pCommand.indexOf(" ");
      if (l != -1) 
      {
        param = pCommand.substring(l + 1, pCommand.length());
        pCommand = pCommand.substring(0, l);
      }
      // TYPE is settled before the data connection is opened, so the server uses that mode for
      // this transfer.
      setTransferMode(pSendMode);
      Socket socket = null;
      OutputStream output = null;
      BufferedInputStream input = null;
      boolean done = false;
      try 
      {
        socket = openDataConnection(NO_CODE, pCommand, param);
        // Only replies with first digit 1 to 3 lead to any data being sent or read; otherwise done
        // stays false and the error carries the server reply.
        if (getLastCode() >= 1 && getLastCode() <= STATUS_INTERMEDIATE) 
        {
          // pBuffer takes precedence: when given it is sent and pData is ignored; otherwise pData
          // receives all bytes until the server closes the data connection.
          if (pBuffer != null) 
          {
            output = new BufferedOutputStream(socket.getOutputStream());
            output.write(pBuffer, 0, pBuffer.length);
          } 
          else if (pData != null) 
          {
            input = new BufferedInputStream(socket.getInputStream());
            output = new ByteArrayOutputStream(4096);
            byte[] chunk = new byte[4096];
            int m;
            while ((m = input.read(chunk)) != -1) 
              output.write(chunk, 0, m);
            
            // Only a string target receives the bytes read.
            if (pData.isChaine()) 
              ((WDChaine) pData).setValeur(((ByteArrayOutputStream) output).toByteArray());
            else 
              pData.setValeur("");
          } 
          
          done = true;
        } 
      } 
      finally 
      {
        // Streams and the data socket are closed before the completion reply is read, because in
        // stream mode the end of data is marked by the data connection closing; the reply is read
        // even after an error.
        if (output != null)
        {
          try 
          {
            output.close();
          } 
          catch (IOException e) 
          {
          }
        }
        if (input != null)
        {
          try 
          {
            input.close();
          } 
          catch (IOException e) 
          {
          }
        }
        if (socket != null)
        {
          try 
          {
            socket.close();
          } 
          catch (IOException e) 
          {
          }
        }
        readReply(NO_CODE);
      }
      result = done;
    } 
    catch (SocketTimeoutException e) 
    {
      timeout = true;
    } 
    catch (IOException  
          |ConnectionRefusedException e) 
    {
      result = false;
    } 
    if (!result) 
    {
      String str = Messages.getMessage(MESSAGES[11]);
      str = addDetails(str, getLastMessage(), timeout);
      throw new ConnectionException(str);
    }
    pResult.setValeur(getLastMessage());
  }

  /**
   * RNFR must get a 3xx reply (more information needed) before RNTO is sent, and only a 2xx answer
   * to RNTO counts as success. Both paths are normalized first, and the error message shows the
   * normalized forms.
   */
  @Override
  public void rename(String pFromPath, String pToPath) throws ConnectionException 
  {
    boolean bRet = false;
    boolean timeout = false;
    try 
    {
      pFromPath = normalizePath(pFromPath);
      pToPath = normalizePath(pToPath);

      sendCommand(CMD_RNFR, MESSAGES[40], pFromPath);
      
      if (this.mCode != STATUS_INTERMEDIATE)
        throw new ConnectionRefusedException(this.mMessage);
      sendCommand(CMD_RNTO, MESSAGES[39], pToPath);
      
      bRet = this.mCode == REPLY_SUCCESS;
    } 
    catch (SocketTimeoutException e) 
    {
      timeout = true;
    } 
    catch (IOException 
          |ConnectionRefusedException e) 
    {
      bRet = false;
    } 
    if (!bRet) 
    {
      String str = Messages.formatMessage(MESSAGES[38], pFromPath, pToPath);
      
      str = addDetails(str, getLastMessage(), timeout);
      throw new ConnectionException(str);
    }
  }
  
  @Override
  public void download(String pRemotePath, String pLocalPath, ProcedureReference pCallback, int pPut) throws ConnectionException 
  {
    boolean res = false;
    boolean timeout = false;
    WDCallback callback = null;
    ListingEntry remoteElement = null;
    // Lookup failures of any kind are dropped here and reported below as a missing remote path,
    // without the timeout detail.
    try 
    {
      remoteElement = fetchEntry(pRemotePath);
    } 
    catch (Exception e) 
    {
    }
    if (remoteElement == null) 
    {
      String str = Messages.formatMessage(MESSAGES[8], pRemotePath);
      str = addDetails(str, getLastMessage(), false);
      throw new ConnectionException(str);
    }
    try {
      
      if (pCallback != null && !pCallback.toString().equals(""))
        callback = WDCallback.create(pCallback, NO_CODE);

      int i;

      if (remoteElement.isDirectory()) 
      {
        long l = 0L;
        // The remote tree is walked only when the progress callback takes at least one argument,
        // since only then is the total handed to it.
        if ((callback != null) && (callback.getParameterCount() >= 1))
          l = computeTreeSize(remoteElement);
        beginTransfer(pPut, l);
        // The folder is recreated under pLocalPath with its remote name, then filled from a
        // listing of both files and folders (filter 3).
        String target = PathUtils.addTrailingSeparator(pLocalPath) + remoteElement.getName();

        PathUtils.createDirectory(target);
        i = downloadEntries(listEntries(remoteElement.getPath(), 3, null, null), target, callback);
      }
      else 
      {
        // For a single file, pLocalPath may name the target file or an existing folder;
        // downloadEntry handles both cases.
        beginTransfer(pPut, remoteElement.getSize()); 
        i = downloadEntry(remoteElement, pLocalPath, callback);
      }
      // Result 1 means the callback stopped the transfer, 2 that a local file could not be
      // written; any other value is success.
      switch (i) 
      {
      case REPLY_FAILURE:
          throw new ConnectionException(Messages.getMessage(MESSAGES[6]));
      case 2:
          throw new ConnectionException(Messages.formatMessage(MESSAGES[37], pLocalPath));
      default:
          res = true;
          break;
      }
    } 
    catch (SocketTimeoutException e) 
    {
      timeout = true;
    } 
    catch (FileException e) 
    {
      res = false;
    } 
    catch (IOException 
          |ConnectionRefusedException e) 
    {
      res = false;
    } 
    if (!res) 
    {
      String str = Messages.formatMessage(MESSAGES[7], pRemotePath);
      
      str = addDetails(str, getLastMessage(), timeout);
      throw new ConnectionException(str);
    }
  }

  public void connectServer(String pHost, String pUser, String pPassword, int pPort) throws ConnectionException 
  {
    boolean res = false;
    boolean timeout = false;
    try 
    {
      // A leading prefix from the message table, matched case-insensitively, is removed; anything
      // after a slash past the first character is the start folder, so "host/pub/docs" connects to
      // "host" and then changes to "pub/docs".
      if (pHost.toLowerCase().startsWith(MESSAGES[20]))
        pHost = pHost.substring(MESSAGES[20].length());

      int i = pHost.indexOf('/');
      String str = null;
      if (i > 0) 
      {
        str = pHost.substring(i + 1);
        pHost = pHost.substring(0, i);
      }
      this.mHost = pHost;
      // A missing or empty user name falls back to a default login name from the message table.
      if ((pUser == null) || (pUser.equals("")))
        pUser = MESSAGES[19];
      // Null when no socket was obtained within mTimeout seconds; res then stays false and the
      // connect error is raised.
      this.mCli = connectWithTimeout(pHost, pPort);
      if (this.mCli != null) 
      {
        // Read timeout on the control socket, so a silent server makes readLine throw
        // SocketTimeoutException instead of blocking forever.
        mCli.setSoTimeout(mTimeout * 1000);        
        mCliIn = new BufferedReader(new InputStreamReader(mCli.getInputStream()));
        
        // Auto-flush only reacts to println and format calls, so sendCommand, which uses print,
        // flushes explicitly.
        mCliOut = new PrintWriter(new OutputStreamWriter(mCli.getOutputStream()), true);
        
        // The greeting must be consumed before USER, otherwise it would be read as the reply to
        // USER.
        readReply(CMD_GREETING);
        login(pUser, pPassword);
        if (!StringUtils.isEmpty(str))
        {
          changeDirectory(str);
        }            
        res = true;
      }
    }
    catch (SocketTimeoutException e) 
    {
      timeout = true;
    } 
    catch (IOException  
          |ConnectionRefusedException e) 
    {
      res = false;
    }
    if (!res) 
    {
      String str1 = Messages.buildMessage(MESSAGES[18], pHost, String.valueOf(pPort), pUser);  
      str1 = addDetails(str1, getLastMessage(), timeout);
      throw new ConnectionException(str1);
    }
  }

  /**
   * An empty path fails at once without contacting the server; otherwise CWD is sent on the
   * normalized path and only a 2xx reply succeeds.
   */
  @Override
  public void changeDirectory(String pUrl) throws ConnectionException 
  {
    boolean res = false;
    boolean timeout = false;
    try 
    {
      if (pUrl.equals("")) 
      {
        res = false;
      } 
      else 
      {
        pUrl = normalizePath(pUrl);
        if (pUrl.equals("")) 
        {
          pUrl = "";
        }
        sendCommand(CMD_CWD, MESSAGES[24], pUrl);
        if (this.mCode == REPLY_SUCCESS) 
        {
          res = true;
        } 
        else 
        {
          res = false;
        }
      }
    } 
    catch (SocketTimeoutException e)
    {
      timeout = true;
    } 
    catch (IOException 
          |ConnectionRefusedException e) 
    {
      res = false;
    } 
    if (!res) 
    {
      String str = Messages.formatMessage(MESSAGES[25], pUrl);
      str = addDetails(str, getLastMessage(), timeout);
      throw new ConnectionException(str);
    }
  }

  @Override
  public void upload(String pLocalPath, String pRemotePath, ProcedureReference pCallback, int pPut) throws ConnectionException 
  {
    boolean res = false;
    boolean timeout = false;
    WDCallback callback = null;
    try 
    {
      File file = PathUtils.getFile(pLocalPath);
 
      // The local path must exist and be readable before anything is sent to the server.
      if ((!file.exists()) || (!file.canRead())) 
      {
        throw new ConnectionException(Messages.formatMessage(MESSAGES[8], pLocalPath));
      }
      
      if (pCallback != null && !pCallback.toString().equals(""))
        callback = WDCallback.create(pCallback, NO_CODE);

      int i; 
      if (file.isDirectory()) 
      { 
        long l = 0L;
        // The local size is summed only when the callback takes an argument to receive it; a
        // failure to compute it is logged and the total left at 0.
        if ((callback != null) && (callback.getParameterCount() >= 1))
        {
          try 
          {
              l = PathUtils.computeSize(file.getPath(), true, false);
          } 
          catch (FileException e)  
          {
              DebugLog.logException(MESSAGES[5] + "", e);
              l = 0L;
          }
        }
        beginTransfer(pPut, l);  
        // The folder is created on the server under its local name inside pRemotePath; an error
        // from that step is ignored and the upload goes on.
        pRemotePath = normalizePath(pRemotePath) + "" + file.getName();
        try 
        {
          makeDirectory(pRemotePath);
        } 
        catch (Exception e) 
        {
        }
        i = uploadFiles(file.listFiles(), pRemotePath, callback);
      }
      else 
      { 
        beginTransfer(pPut, file.length());
        // If the remote path equals either text tested here, the local name is appended to it;
        // otherwise a remote folder at that path receives the file under its local name, and any
        // other path is used as the file name itself.
        if (pRemotePath.equals("") || pRemotePath.equals(""))
        {
          pRemotePath = pRemotePath + file.getName();
        }
        else
        {
          ListingEntry remoteEntry = null;
          try 
          {
            // Lookup errors are ignored; a path that cannot be listed is then taken as the target
            // file name.
            remoteEntry = fetchEntry(pRemotePath);
          }
          catch (Exception e) 
          {
          }
          if (remoteEntry != null)
          {
            if (remoteEntry.isDirectory())
              pRemotePath = PathUtils.addTrailingSeparator(pRemotePath) + file.getName();
          }
        }
        i = uploadFile(file, pRemotePath, callback);
      }

      // Only result 1, a stop requested by the callback, is turned into an error here.
      switch (i) 
      {
        case REPLY_FAILURE:
          throw new ConnectionException(Messages.getMessage(MESSAGES[6]));
        default:
          res = true;
          break;
      }
    }
    catch (SocketTimeoutException e) 
    {
      timeout = true;
    }
    catch (IOException
          |ConnectionRefusedException e) 
    {
      res = false;
    } 
    if (!res) 
    {
      String str = Messages.formatMessage(MESSAGES[7], pLocalPath);
      str = addDetails(str, getLastMessage(), timeout);
      throw new ConnectionException(str);
    }
  }

  /**
   * False once disconnect has run, because it nulls the socket.
   */
  @Override
  public boolean isConnected() 
  {
    return this.mCli != null && this.mCli.isConnected();
  }

  @Override
  public String getCurrentName() 
  {
    return this.mCurrent == null ? "" : this.mCurrent.getName();
  }

  /**
   * A found entry gives true; a refusal such as a failed LIST reply gives false, as does a missing
   * entry; other I/O failures and timeouts raise ConnectionException.
   */
  @Override
  public boolean exists(String pUrl) throws WDException 
  {
    boolean done = false;
    boolean timeout = false;
    try 
    {
      if (fetchEntry(pUrl) != null) 
      {
        return true;
      }
      done = true;
    } 
    catch (SocketTimeoutException e)
    {
      timeout = true;
    } 
    catch (IOException e)
    {
      done = false;
    }
    catch (ConnectionRefusedException e)
    {
      return false;
    }
    if (!done) {
      String str = Messages.formatMessage(MESSAGES[8], pUrl);
      str = addDetails(str, getLastMessage(), timeout);
      throw new ConnectionException(str);
    }
    return false;
  }

  /**
   * Builds the attribute text from the read-only flag, then the folder flag, of the looked-up
   * entry and caches it; a path with no entry returns a fixed text from the message table instead
   * of failing.
   */
  @Override
  public String getFileAttributes(String pUrl) throws WDException 
  {
    boolean bRet = false;
    boolean timeout = false;
    String result = "";
    try 
    {
      String pCaract;
      ListingEntry entry = fetchEntry(pUrl);
      if (entry != null) 
      {
        this.mCurrent = entry;

        pCaract = "";
        if (entry.isReadOnly())
        {              
          pCaract = pCaract + "";
        }
        if (entry.isDirectory())
        {              
          pCaract = pCaract + "";
        }
      } 
      else 
      {
        pCaract = MESSAGES[48];
      }
      result = pCaract;
      bRet = true;
    } 
    catch (SocketTimeoutException e)
    {
      result = "";
      timeout = true;
    } 
    catch (IOException  
          |ConnectionRefusedException e) 
    {
      bRet = false;
    }
    if (!bRet) 
    {
      String str = MESSAGES[48];
      str = Messages.formatMessage(MESSAGES[8], pUrl);
      str = addDetails(str, getLastMessage(), timeout);
      throw new ConnectionException(str);
    }
    return result;
  }

  /**
   * NOOP checks that the link still answers; the control streams and socket are closed and cleared
   * in every case, and only afterwards is a failed NOOP reported.
   */
  @Override
  public void disconnect() throws ConnectionException 
  {
    boolean bRet = false;
    boolean timeout = false;
    try 
    {
      sendNoop();
      bRet = true;
    } 
    catch (SocketTimeoutException e)
    {
      timeout = true;
    }
    catch (IOException  
          |ConnectionRefusedException e) 
    {
      bRet = false;
    }
    finally 
    {
      StreamUtils.closeQuietly(this.mCliIn);
      this.mCliIn = null;
      StreamUtils.closeQuietly(this.mCliOut);
      this.mCliOut = null;
      if (this.mCli != null) 
      {
        try 
        {
          this.mCli.close();
        }
        catch (IOException e) 
        {
        }
        this.mCli = null;
      }
    }
    if (!bRet) 
    {
      String str = Messages.formatMessage(MESSAGES[17], getHost());
      str = addDetails(str, getLastMessage(), timeout);
      throw new ConnectionException(str);
    }
  }

  /**
   * Reads the cached entry only; 0 when nothing has been looked up.
   */
  @Override
  public long getCurrentSize() throws WDException 
  {
    ListingEntry current = this.mCurrent;
    if (current == null)
      return 0L;
    return current.getSize();
  }

  /**
   * MKD on the normalized path; any reply other than 2xx raises ConnectionException, which upload
   * and uploadFiles catch and ignore.
   */
  @Override
  public void makeDirectory(String pUrl) throws WDException 
  {
    boolean bRet = false;
    boolean timeout = false;
    try 
    {
      pUrl = normalizePath(pUrl);
      sendCommand(CMD_MKD, MESSAGES[1], pUrl);
      if (this.mCode == REPLY_SUCCESS)
        bRet = true;
      else 
        bRet = false;
    } 
    catch (SocketTimeoutException e) {
      timeout = true;
    } 
    catch (IOException 
          |ConnectionRefusedException e) 
    {
      bRet = false;
    } 
    if (!bRet) 
    {
      String str = Messages.formatMessage(MESSAGES[0], pUrl);
      str = addDetails(str, getLastMessage(), timeout);
      throw new ConnectionException(str);
    }
  }

  /**
   * Drops references only: the control socket and its streams are not closed here, that is done by
   * disconnect. The parser is reset before being dropped, and the cached SYST text is cleared with
   * it.
   */
  @Override
  public void release()
  {
    this.mHost = null;
    this.mCli = null;
    this.mCliOut = null;
    this.mCliIn = null;
    this.mMessage = null;
    this.mType = null;
    if (this.mListParser != null) 
    {
      this.mListParser.reset();
      this.mListParser = null;
    }
  }

  /**
   * DELE on the normalized path; only a 2xx reply succeeds.
   */
  @Override
  public void deleteFile(String pUrl) throws ConnectionException 
  {
    boolean bRet = false;
    boolean timeout = false;
    try 
    {
      pUrl = normalizePath(pUrl);
      sendCommand(CMD_DELE, MESSAGES[10], pUrl);
      if (this.mCode == REPLY_SUCCESS)
        bRet = true;
      else 
        bRet = false;
    } 
    catch (SocketTimeoutException e) 
    {
      timeout = true;
    } 
    catch (IOException 
          |ConnectionRefusedException e) 
    {
      bRet = false;
    } 
    if (!bRet) 
    {
      String str = Messages.formatMessage(MESSAGES[9], pUrl);
      str = addDetails(str, getLastMessage(), timeout);
      throw new ConnectionException(str);
    }
  }
  
  /**
   * Same flag order as getFileAttributes but read from the cached entry without a server call; no
   * cached entry gives an empty result.
   */
  @Override
  public String getCurrentAttributes() throws WDException 
  {
    String pCaract = "";
    if (this.mCurrent == null)
      return "";
    if (this.mCurrent.isReadOnly())
      pCaract = pCaract + "";
    if (this.mCurrent.isDirectory()) 
      pCaract = pCaract + "";
    
    return pCaract;
  }

  @Override
  public void removeDirectory(String pUrl) throws ConnectionException 
  {
    boolean result = false;
    boolean timeout = false;
    try 
    {
      // Empties the folder first: each listed file is deleted and each subfolder removed by
      // recursion, skipping names rejected by the two name tests, then RMD is sent. A failing
      // delete or nested removal throws ConnectionException, which ends the walk with the folder
      // partly emptied.
      ListingEntry[] entries = listEntries(pUrl, 3, null, null);
      if (entries != null) 
      {
        if (entries.length > 0) 
        {
          for (ListingEntry entry : entries) 
          {
            String name = entry.getName();
            if ((!name.equals("")) && (!name.equals(MESSAGES[26]))) 
            {
              if (entry.isDirectory())
                removeDirectory(entry.getPath());
              else
                deleteFile(entry.getPath());
            }
          }
        }
      }

      sendCommand(CMD_RMD, MESSAGES[27], normalizePath(pUrl));
      if (this.mCode == REPLY_SUCCESS)
        result = true;
      else 
        result = false;
    } 
    catch (SocketTimeoutException e)
    {
      timeout = true;
    } 
    catch (IOException 
          |ConnectionRefusedException e)
    {
      result = false;
    } 
    if (!result) 
    {
      String str = Messages.formatMessage(MESSAGES[28], pUrl);
      str = addDetails(str, getLastMessage(), timeout);
      throw new ConnectionException(str);
    }
  }

  public String getHost() 
  {
    return this.mHost;
  }

  public String getLastMessage() 
  {
    return this.mMessage;
  }

  /**
   * First digit only, e.g. 2 for a 226 reply.
   */
  public final int getLastCode() 
  {
    return this.mCode;
  }

  // returns 0 when done, 1 when the callback stopped the transfer, 2 when the local file cannot be written
  private int downloadEntry(ListingEntry remoteElement, String pLocalPath, WDCallback pCallback)
      throws IOException, ConnectionRefusedException 
  {
    File local = new File(pLocalPath);
    Socket socket = null;
    int i = MODE_NONE;
    try 
    {
      FileOutputStream osLocal;
      try 
      {
        // A read-only existing target raises IOException, which the catch below turns into result
        // 2, as is any failure to create the output file.
        if (local.exists())
        {
          if (!local.canWrite())
          {
            throw new IOException(MESSAGES[21] + pLocalPath + MESSAGES[22]);
          }
        }
        // When the target is a folder, the file is written inside it under its remote name.
        if (local.isDirectory())
        {
          local = new File(local, remoteElement.getName());  
        }
        osLocal = new FileOutputStream(local);
      }
      catch (IOException e) 
      {
        return 2;
      }
      try
      {
        try
        {
          socket = openDataConnection(CMD_RETR, MESSAGES[23], remoteElement.getPath());
          // Set once RETR has been accepted, so getCurrent calls made from the progress callback
          // see the file being downloaded.
          this.mCurrent = remoteElement;
          if (!receiveStream(osLocal, socket, remoteElement, pCallback))
          {
            i = REPLY_FAILURE;
          }
        }
        finally
        { 
          // The RETR completion reply is read only when a data socket was obtained.
          if (socket != null)
            readReply(CMD_RETR);
        }
      }
      catch (Exception e)
      {
        // an interrupted transfer leaves no partial file behind
        osLocal.close();
        local.delete();
        throw e;
      }
    }
    finally 
    {
      if (socket != null)
        socket.close();
    }    
    return i;
  }

  // returns 0 when done, 1 when the callback stopped the transfer, 2 when the local file cannot be read
  private int uploadFile(File localFile, String pRemotePath, WDCallback pCallback) throws IOException, ConnectionRefusedException 
  {
    // Starts at 2 so an unreadable local file returns 2 without opening a data connection.
    int i = 2;
    Socket socket = null;
    FileInputStream input;
    pRemotePath = normalizePath(pRemotePath);
    try
    {
      input = new FileInputStream(localFile);
    }
    catch (IOException e)
    {
      return i;
    }
    try
    {
      socket = openDataConnection(CMD_STOR, MESSAGES[34], pRemotePath);
    
      if (sendStream(input, socket, pCallback)) 
      {
        i = MODE_NONE;
      } 
      else 
      {
        i = REPLY_FAILURE;
      }      
    }
    finally
    {
      // The data socket is closed before the reply is read: in stream mode the server learns the
      // file is complete from the closed connection and only then sends the STOR completion reply.
      input.close();
      if (socket != null)
      {
        socket.close();
        readReply(CMD_STOR);
      }
    }
    
    return i;
  }

  /**
   * Walks a remote listing depth-first, mirroring folders locally; stops at the first entry whose
   * result is not MODE_NONE and returns it, so a stop by the callback ends the whole tree.
   */
  private int downloadEntries(ListingEntry[] pAll, String pTarget, WDCallback pCallback) throws IOException, ConnectionRefusedException 
  {
    int i = MODE_NONE;

    for (int j = 0; j < pAll.length; j++) 
    {
      ListingEntry entry = pAll[j];
      // Names whose canonical local path falls outside pTarget, such as "../x", are skipped.
      if (!isInsideFolder(pTarget, PathUtils.addTrailingSeparator(pTarget) + entry.getName()))
        continue;
      if (entry.isDirectory()) 
      {
        String folder = PathUtils.addTrailingSeparator(pTarget) + entry.getName();
        try 
        {
          // A folder that cannot be created is only logged; files inside it then fail with result
          // 2, which stops the walk.
          PathUtils.createDirectory(folder);
        } catch (FileException e) 
        {
          DebugLog.logException(MESSAGES[30], e);
        }
        i = downloadEntries(listEntries(entry.getPath(), 3, null, null), folder, pCallback);
      }
      else 
      {
        i = downloadEntry(entry, PathUtils.addTrailingSeparator(pTarget) + entry.getName(), pCallback);
      }
      if (i != MODE_NONE) { break;
      }
    }
    return i;
  }
  
  // a name taken from a listing must designate an entry of the folder it is written to
  private static boolean isInsideFolder(String pFolder, String pPath) throws IOException
  {
    String folder = new File(pFolder).getCanonicalPath();
    String path = new File(pPath).getCanonicalPath();
    // The separator is appended so a sibling with a longer name fails: for folder /a/b, /a/b/f
    // passes while /a/bc/f does not.
    if (!folder.endsWith(File.separator))
      folder = folder + File.separator;
    return path.startsWith(folder);
  }

  /**
   * Uploads a local tree depth-first into pPwd, creating each remote subfolder (errors ignored)
   * before filling it, and stops at the first nonzero result.
   */
  private int uploadFiles(File[] pFiles, String pPwd, WDCallback pCallback) throws IOException, ConnectionRefusedException 
  {
    int i = MODE_NONE;
    String str = null;

    for (int j = 0; j < pFiles.length; j++) 
    {
      File localFile = pFiles[j];
      if (localFile.isDirectory()) 
      {
        str = normalizePath(pPwd) + "" + localFile.getName();
        try 
        {
          makeDirectory(str);
        } catch (Exception e) 
        {
        }
        i = uploadFiles(localFile.listFiles(), str, pCallback);
      }
      else 
      {
        str = normalizePath(pPwd) + "" + localFile.getName();
        i = uploadFile(localFile, str, pCallback);
      }
      if(i!=MODE_NONE)
        break;
    }
    return i;
  }

  /**
   * Sums sizes from server listings, recursing into folders, so each folder costs one LIST; the
   * DebugLog check states that only folders are passed in.
   */
  private long computeTreeSize(ListingEntry pDir) throws IOException, ConnectionRefusedException 
  {
    DebugLog.check(pDir.isDirectory(), MESSAGES[49]);
    long size = 0L;
    ListingEntry[] entries = listEntries(pDir.getPath(), 3, null, null);

    int count = entries != null ? entries.length : 0;
    for (int j = 0; j < count; j++) 
    {
      ListingEntry entry = entries[j];
      if (entry.isDirectory())
        size += computeTreeSize(entry);
      else
        size += entry.getSize();
    }
    return size;
  }

  // calls the listing callback with the entry's fields and returns its result, true when it returns nothing
  private WDObjet callListingCallback(WDCallback pCallback, ListingEntry pEntry, WDObjet pExtra) 
  {
    // Arguments follow the order name, size, attributes, date, time, extra, cut to the number the
    // callback declares and capped at six; a two-parameter callback gets name and size. A missing
    // extra is passed as 0.
    int i = Math.min(pCallback.getParameterCount(), 6);
    WDObjet[] args = new WDObjet[i];
    if (i > 0)
      for (int j = 1; j <= i; j++) 
      {
        switch (j) 
        {
        case 1:
            args[(j - 1)] = WDCallback.toParam(pEntry.getName());
            break;
      
        case 2:
            args[(j - 1)] = WDCallback.toParam(pEntry.getSize());
            break;
      
        case 3:
            args[(j - 1)] = WDCallback.toParam(pEntry.getAttributes());
            break;
      
        case 4:
            args[(j - 1)] = WDCallback.toParam(pEntry.getDatePart());
            break;
      
        case 5:
            args[(j - 1)] = WDCallback.toParam(pEntry.getTimeText());
            break;
      
        case 6:
            if (pExtra != null)
              args[(j - 1)] = pExtra;
            else
              args[(j - 1)] = WDCallback.toParam(0);
            break;
        }
      }

    WDObjet callbackResult = pCallback.execute(args);
    // A null or void result counts as true, so a procedure that returns nothing keeps the listing
    // going.
    if ((callbackResult == null) || ((callbackResult instanceof WDVoid)))
      callbackResult = new WDBooleen(true);
    return callbackResult;
  }

  /**
   * A timeout takes precedence over the server text; either detail follows the same suffix that
   * sendCommand puts after each command line. With neither, the text is returned unchanged.
   */
  private String addDetails(String pText, String pMessage, boolean pIsTimeout)
  {
    if (pIsTimeout)
    {
      pText = pText + MESSAGES[14] + Messages.getMessage(MESSAGES[45]);
    }
    else if ((pMessage != null) && (!pMessage.equals("")))
    {
      pText = pText + MESSAGES[14] + Messages.formatMessage(MESSAGES[46], pMessage);
    }
    return pText;
  }

  /**
   * Called once per top-level upload or download, so the count and total cover a whole folder
   * transfer.
   */
  private void beginTransfer(int pSendMode, long pTotalSize) throws IOException, ConnectionRefusedException 
  {
    this.bytesTransferred = 0L;
    this.mTotalSize = pTotalSize;
    setTransferMode(pSendMode);
  }
  
  /**
   * resetReply runs first so a stale code cannot pass for this command's result; with no writer
   * nothing is sent and mCode stays NO_CODE. The reply is read after every send, and readReply
   * rejects codes outside the row of pExpectedCode.
   */
  private void sendCommand(int pExpectedCode, String pCommand, String pArgument) throws ConnectionRefusedException, IOException 
  {
    resetReply();
    if (this.mCliOut != null) 
    {
      try
      {
        if (pArgument != null) 
        {
          this.mCliOut.print(pCommand + " " + pArgument + MESSAGES[14]);
        } 
        else 
        {
          this.mCliOut.print(pCommand + MESSAGES[14]);
        }
        this.mCliOut.flush();  
      }
      finally 
      {
        readReply(pExpectedCode);
      }
    }
  }

  /**
   * Copies the local file to the data socket chunk by chunk, converting line separators in ASCII
   * mode and calling the progress callback after each chunk; returns false when the callback asked
   * to stop.
   */
  private boolean sendStream(FileInputStream pFileIn, Socket pDataSocket, WDCallback pCallback) throws IOException, ConnectionRefusedException
  {
    BufferedInputStream input = null;
    BufferedOutputStream output = null;
    int j = 0;
    try
    {
      input = new BufferedInputStream(pFileIn);
      output = new BufferedOutputStream(new DataOutputStream(pDataSocket.getOutputStream()));
      byte[] buffer = new byte[BUFFER_SIZE];
      byte[] pending = null;
      int n = 0;
      int i;
      // The stop flag is tested after each read, so copying ends on the next pass after the
      // callback answers false.
      while (((i = input.read(buffer)) > 0) && (j == 0)) 
      {
        // in ASCII mode the local line separator is sent as CR LF
        if (this.mTransferMode == MODE_ASCII) 
        {
          for (int k = 0; k < i; k++) 
          {
            boolean matched = true;
            int count = 0;
            // n counts separator bytes matched so far starting at k; a match cut short by the end
            // of the chunk leaves its bytes in pending.
            while ((n < LINE_SEPARATOR_BYTES.length) && (k + n < i)) 
            {
              if (buffer[(k + n)] != LINE_SEPARATOR_BYTES[n])
              {
                matched = false;
                break;
              }
              count++;
              n++;
            }
            if (matched)
            {              
              // On a full match CR LF is written and k skips the rest of the separator: with a
              // two-byte separator at k, count is 2, so k moves 1 here and 1 more in the loop.
              if (n == LINE_SEPARATOR_BYTES.length)
              {                 
                output.write(BYTE_CR);
                output.write(BYTE_LF);
                n = 0;
                k += count - 1;
                pending = null;
              }
              else
              {
                pending = new byte[count];
                for (int i1 = 0; i1 < count; i1++)
                {
                  pending[i1] = buffer[(k + i1)];
                }
              }
            }
            else
            {              
              // A failed match first writes any held partial bytes, then the current byte
              // unchanged.
              if (pending != null)
              {
                output.write(pending);
                pending = null;
              }          
              output.write(buffer[k]);
              n = 0;
            }
          }
        }
        else
        {
          output.write(buffer, 0, i);
        }
        
        if (pending != null) {
          output.write(pending);
        }
        // Progress counts bytes read from the file, not bytes sent after conversion.
        this.bytesTransferred += i;

        if (pCallback != null) 
        {
          // The callback gets at most two arguments, total size then bytes so far; one declaring
          // none gets an empty array. A false answer sets j to 1 and ends the transfer, a null
          // answer lets it continue.
          int m = Math.min(pCallback.getParameterCount(), 2);
          WDObjet[] args = new WDObjet[m];
          switch (m) 
          {
          case 1:
              args[0] = WDCallback.toParam(this.mTotalSize);
              break;
        
          case 2:
              args[0] = WDCallback.toParam(this.mTotalSize);
              args[1] = WDCallback.toParam(this.bytesTransferred);
              break;
          }
        
          WDObjet callbackResult = pCallback.execute(args);
          if (callbackResult != null) 
          {
            j = callbackResult.getBoolean() ? 0 : 1;
          }
        }
      }
    }
    finally 
    {
      // Closing the buffered output also closes the data socket's stream, which ends the data for
      // the server.
      if (input != null) 
      {
        input.close();
      }
      if (output != null) 
      {
        output.flush();
        output.close();
      }
    }
    
    return j == 0;
  }

  /**
   * Copies the data socket to the local file in full blocks, converting CR LF to the local
   * separator in ASCII mode and calling the progress callback after each block; returns false when
   * the callback asked to stop.
   */
  private boolean receiveStream(FileOutputStream pFileOut, Socket pDataSocket, ListingEntry pInfo, WDCallback pCallback) 
  throws IOException {
  // Opens output stream to local file 
    BufferedOutputStream output = new BufferedOutputStream(pFileOut); 
  // Opens input stream from server
    BufferedInputStream input = null;
    // Carries a CR seen at the end of one block into the next, so a CR LF split between blocks is
    // still converted.
    boolean pendingCr = false;

    int bytesRead = 0;
    boolean stopRequested = false;
    try 
    {
      input = new BufferedInputStream(new DataInputStream(pDataSocket.getInputStream()));
      byte[] buffer = new byte[BUFFER_SIZE];
      while (((bytesRead = input.read(buffer, 0, BUFFER_SIZE)) >= 0)&&(stopRequested == false)) 
      {       
        // The inner loop keeps reading until the block is full or the stream ends; Math.max keeps
        // a final -1 from lowering the count, and the next outer read then returns -1 and ends the
        // copy.
        int bytesReadNow = bytesRead;
        // read a block of BUFFER_SIZE bytes or until last block of unknown size at end of data
        while ((bytesRead >= 0) && (bytesReadNow < BUFFER_SIZE))
        {
          bytesRead = input.read(buffer, bytesReadNow, BUFFER_SIZE - bytesReadNow);
          bytesReadNow += Math.max(0, bytesRead);
        }
        this.bytesTransferred += bytesReadNow;
        if (this.mTransferMode == MODE_ASCII) 
        {
          // CR LF becomes the local line separator, a CR not followed by LF is kept
          for (int i = 0; i < bytesReadNow; i++) 
          {
            // A CR is never written when it arrives, only when the next byte decides: a CR LF b
            // gives a, the separator, b, while a CR b gives a CR b.
            boolean lf = buffer[i] == BYTE_LF;
            if (pendingCr) 
            {
              if (lf)
              {
                output.write(LINE_SEPARATOR_BYTES, 0, LINE_SEPARATOR_BYTES.length);
              }
              else
                output.write(BYTE_CR);
            }
            pendingCr = buffer[i] == BYTE_CR;
            if ((!pendingCr) && (!lf)) 
            {
              output.write(buffer[i]);
            }
          }
        }
        else
        {
          output.write(buffer, 0, bytesReadNow);
        }
        
        if (pCallback != null) 
        {
          // Same argument scheme as sendStream: total size, then bytes received so far; a false
          // answer ends the copy.
          int i = Math.min(pCallback.getParameterCount(), 2);
          WDObjet[] args = new WDObjet[i];
          switch (i) 
          {
          case 1: 
              args[0] = WDCallback.toParam(this.mTotalSize);
              break;
          case 2: 
              args[0] = WDCallback.toParam(this.mTotalSize);
              args[1] = WDCallback.toParam(this.bytesTransferred);
              break;
          }
          
          WDObjet callbackResult = pCallback.execute(args);
          if (callbackResult != null) 
          {
            stopRequested = !callbackResult.getBoolean();
          }
        }
      }      
      // A CR left pending at the very end is written unchanged.
      if ((this.mTransferMode == MODE_ASCII) && (pendingCr))
      {      
        output.write(BYTE_CR);
      }
    }
    finally 
    {
      if (input != null)
      {        
        input.close();
      }
      if (output != null) 
      {
        output.flush();
        output.close();
      }
    }
    
    return stopRequested == false;
  }

  // pFilter: 1 keeps files, 2 keeps directories
  private boolean matchesFilter(Pattern pPattern, String pName, ListingEntry pElt, int pFilter)
  {
    boolean accepted = true;
    
    // Three tests in order, stopping at the first rejection: the name must differ from the two
    // excluded names, match the wildcard pattern when there is one, and fit the type filter;
    // filter 1 rejects a folder, filter 3 accepts both kinds.
    for (int i = 1; (accepted) && (i <= 3); i++) 
    {
      switch (i) 
      {
      case 1: 
          accepted = (pElt.getName().compareTo("") != 0) && (pElt.getName().compareTo(MESSAGES[26]) != 0);
          break;
      case 2: 
          if (pPattern != null) 
          {
            accepted = pPattern.matcher(pElt.getName()).matches();
          }
          else
          {
            accepted = true;
          }
          break;
      case 3: 
          accepted = ((pFilter & 2) == 2) && (pElt.isDirectory()) || (((pFilter & 1) == 1) && (!pElt.isDirectory()));
          break;
      }
    }
    return accepted;
  }

  /**
   * Sends LIST for a path and parses each line into an entry whose path is set from the listed
   * location, keeping those that pass matchesFilter and reporting each kept one to the optional
   * callback. The completion reply is read after the data socket closes.
   */
  private ListingEntry[] listEntries(String pUrl, int pFilter, WDCallback pCallback, WDObjet dstData)
  throws IOException, ConnectionRefusedException 
  {
    ArrayList<ListingEntry> list = new ArrayList<>(500);
    String path = normalizePath(pUrl);
    String name = PathUtils.extractPart(path, 12);
    Pattern pattern = null;
    // When the name part holds * or ?, it becomes a case-insensitive pattern and the listing is
    // taken of the path given by extractPart(path, 2) instead.
    if ((name.indexOf('*') != -1) || (name.indexOf('?') != -1))
    {
      pattern = Pattern.compile(StringUtils.wildcardToRegex(name, true), Pattern.CASE_INSENSITIVE);
      path = normalizePath(PathUtils.extractPart(path, 2));
    }

    // On first use this sends SYST to choose the parser.
    this.mListParser = getListParser();
    BufferedReader reader = null;
    Socket socket = null;
    try 
    {
      socket = openDataConnection(CMD_LIST, MESSAGES[12], path);
      reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      
      String line0 = reader.readLine();
      if (line0 != null) 
      {
        // An empty first line returns an empty array; the finally block still closes the socket
        // and reads the LIST reply.
        if (line0.length() <= 0) {
            return list.toArray(new ListingEntry[list.size()]);
        }
        detectListParser(line0);
        String prefix = null;
        do
        {
          ListingEntry entry = this.mListParser.parseLine(null, line0);
          if (entry != null) 
          {
            // The path prefix is fixed from the first parsed entry: when it carries the requested
            // name and no pattern is used, the listing is taken to be of that single entry and the
            // prefix is the parent; otherwise it is the listed path.
            if (prefix == null)
            {
              if (!entry.getName().equals("") && pattern == null && entry.getName().equalsIgnoreCase(name)) 
              {
                prefix = normalizePath(PathUtils.extractPart(path, 2));
              } else {
                prefix = path;
              }
              if ((!prefix.equals("")) && (!prefix.endsWith("")))
                prefix = prefix + "";
            }          
            if (matchesFilter(pattern, name, entry, pFilter)) 
            {
              entry.setPath(prefix + entry.getName());
              list.add(entry);
              if (pCallback != null)
              {
                // A false answer returns the entries collected so far, including the one just
                // reported.
                boolean goOn = callListingCallback(pCallback, entry, dstData).getBoolean();
                
                if (!goOn) 
                {
                  ListingEntry[] snapshot = new ListingEntry[list.size()];
                  int i1 = 0;
                  for (ListingEntry listed : list) 
                    snapshot[(i1++)] = listed; 
                  return snapshot;
                } 
                // The callback may have disconnected; listing then stops with a refusal.
                if (!isConnected()) 
                  throw new ConnectionRefusedException(Messages.getMessage(MESSAGES[31]));
              }
            }
          } 
          else 
          {
            DebugLog.log(MESSAGES[32] + line0);
          }  
          line0 = reader.readLine();
        }
        while (line0 != null);
      }
      ListingEntry[] result = new ListingEntry[list.size()];
      int i = 0;
      Iterator<ListingEntry> iterator = list.iterator();
      while (iterator.hasNext())
      {
        result[(i++)] = iterator.next();
      }
      return result;
    }
    finally 
    {
      if (reader != null)
        reader.close();
      if (socket != null) 
      {
        socket.close();
        // The reply is read only while the control connection exists, since disconnect during a
        // callback clears the reader.
        if (isConnected()) 
          readReply(CMD_LIST);
      }
    }
  }

  /**
   * The socket is opened on a daemon thread that receives the one-slot array; join waits at most
   * mTimeout seconds, and whatever the slot holds then is returned, null if nothing was stored. A
   * late opener thread is not stopped, and as a daemon it does not keep the JVM alive.
   */
  private Socket connectWithTimeout(String pHost, int pPort) 
  {
    Socket[] sockets = new Socket[1];

    Thread opener = new SocketOpener(this, sockets, pHost, pPort);

    opener.setDaemon(true);
    opener.start();
    try 
    {
      opener.join(mTimeout * 1000);   
    }
    catch (InterruptedException e) {}
    
    return sockets[0];
  }

  /**
   * Reads lines until a final reply line, skipping empty lines and keeping every other line with a
   * newline; "230-Welcome" then "230 Logged in" puts both lines in mMessage and 2 in mCode. End of
   * stream raises ConnectionRefusedException. With an index other than NO_CODE, mCode must appear
   * in that command's row of EXPECTED_REPLY_CODES.
   */
  private void readReply(int pExpected) throws ConnectionRefusedException, IOException 
  {
    String line = null;
    StringBuffer buffer = new StringBuffer();
    do 
    {
      do {
        line = this.mCliIn.readLine();
      } while ((line != null) && (line.length() == 0));
      if (line == null) {
        throw new ConnectionRefusedException("");
      }
      buffer.append(line).append("\n");
    } while (!isReplyLine(line));
    this.mMessage = buffer.toString(); 
    this.mCode = parseReplyCode(line);

    if (pExpected != NO_CODE) 
    {
      int[] expectedCodes = EXPECTED_REPLY_CODES[pExpected];
      boolean found = false; 
      for (int j = 0; j < expectedCodes.length; j++) {
        if (this.mCode == expectedCodes[j])
        {
          found = true; 
          break;
        }
      }
      if (!found)
        throw new ConnectionRefusedException(this.mMessage);
    }
  }

  /**
   * USER uses row 0 (MODE_NONE) of the expected codes and must then give 3xx (password needed) or
   * 2xx; PASS is sent in both cases and must give 2xx.
   */
  private void login(String pUser, String pPassword) throws ConnectionRefusedException, IOException 
  {
    sendCommand(MODE_NONE, MESSAGES[44], pUser);
    if ((this.mCode != STATUS_INTERMEDIATE) && (this.mCode != REPLY_SUCCESS))
      throw new ConnectionRefusedException(this.mMessage);
    sendCommand(CMD_PASS, MESSAGES[43], pPassword);
    if (this.mCode != REPLY_SUCCESS)
      throw new ConnectionRefusedException(this.mMessage);
  }

  /**
   * Any mode other than MODE_ASCII is recorded as MODE_NONE, which turns off line conversion in
   * the stream loops.
   */
  private void setTransferMode(int pFileMode) throws IOException, ConnectionRefusedException 
  {
    if (pFileMode != this.mTransferMode)
      if (pFileMode == MODE_ASCII)
      {
        sendCommand(CMD_TYPE, MESSAGES[33], "");
        this.mTransferMode = MODE_ASCII;
      }
      else
      {
        sendCommand(CMD_TYPE, MESSAGES[33], "");
        this.mTransferMode = MODE_NONE;
      }
  }

  private boolean isUnixServer() throws IOException, ConnectionRefusedException 
  {
    return getSystemType().toUpperCase().startsWith(MESSAGES[15]);
  }

  // the last line of a reply starts with three digits followed by a space
  private boolean isReplyLine(String pLine) 
  {
    boolean bool = true;
    // A line shorter than four characters never ends a reply.
    if ((pLine == null) || (pLine.length() < 4))
      bool = false;
    else if ((pLine.charAt(3) != ' ') || (!Character.isDigit(pLine.charAt(0))) || (!Character.isDigit(pLine.charAt(1))) || (!Character.isDigit(pLine.charAt(2))))
      bool = false;
    return bool; 
  }

  /**
   * substring(4) drops the three-digit code and the following character, so "215 UNIX Type: L8" is
   * stored as "UNIX Type: L8" plus the newline readReply added.
   */
  private String getSystemType() throws IOException, ConnectionRefusedException 
  {
    if (this.mType == null) 
    {
      sendCommand(CMD_SYST, MESSAGES[47], null);
      if (this.mCode != REPLY_SUCCESS)
        throw new ConnectionRefusedException(this.mMessage);
      this.mType = this.mMessage.substring(4);
    }
    return this.mType; 
  }

  /**
   * Never returns null: null becomes the empty path. Otherwise the text goes through two
   * replacements with a trim, and a trailing character matched by the last test is removed unless
   * it is the whole path.
   */
  private final String normalizePath(String pFileName) 
  {
    String str = pFileName;
    if (pFileName != null) 
    {
      str = StringUtils.replace(pFileName, "", "").trim();
      str = StringUtils.replace(str, "", "");
      if ((str.endsWith("")) && (str.length() > 1))
        str = str.substring(0, str.length() - 1);
    } 
    else 
    {
      str = "";
    }

    return str;
  }

  /**
   * Only a 2xx reply counts; disconnect relies on this to check the link.
   */
  private void sendNoop() throws IOException, ConnectionRefusedException 
  {
    sendCommand(CMD_NOOP, MESSAGES[16], null);
    if (this.mCode != REPLY_SUCCESS)
      throw new ConnectionRefusedException(this.mMessage);
  }

  /**
   * Switches only toward the Unix parser, when the current one is not Unix and the line looks
   * Unix; the switch persists for later listings.
   */
  private void detectListParser(String pLine) throws IOException, ConnectionRefusedException
  {
    if ((!getListParser().isUnixFormat()) && (UnixListingParser.canParse(pLine)))
    {
      this.mListParser = new UnixListingParser();
    }
  }
  
  /**
   * Fallback lookup: lists the part up to the last separator found and returns the first entry
   * whose name matches the rest, ignoring case. Any failure, including a refused listing, returns
   * null.
   */
  private ListingEntry findEntryByName(String pPath)
  {
    try
    {
      String filter = "";
      int i = pPath.lastIndexOf("");
      if (i >= 0)
      {
        filter = pPath.substring(0, i + 1);
        pPath = pPath.substring(i + 1, pPath.length());
      }
      ListingEntry[] entries = listEntries(filter, 3, null, null);
      if (entries != null)
      {
        for (int j = 0; j < entries.length; j++)
        {
          ListingEntry entry = entries[j];
          if (entry.getName().equalsIgnoreCase(pPath))
            return entry;
        }
      }
    }
    catch (Exception e)
    {
    }
    return null;
  }
  
  /**
   * Sends PASV and connects to the address it returns: the six numbers between the parentheses
   * give the host from the first four and the port as fifth * 256 + sixth, so 19 and 137 give port
   * 5001. A null socket becomes SocketTimeoutException, so callers report a timeout.
   */
  private Socket openPassiveConnection() throws IOException, ConnectionRefusedException
  {
    sendCommand(CMD_PASV, MESSAGES[4], null);
    
    String[] parts = new String[6];
    
    this.mMessage = this.mMessage.substring(this.mMessage.indexOf('(') + 1, this.mMessage.indexOf(')'));
    
    StringTokenizer st = new StringTokenizer(this.mMessage, "");
    for (int i = 0; i < 6; i++)
      parts[i] = st.nextToken();
    Socket socket = connectWithTimeout(parts[0] + "" + parts[1] + "" + parts[2] + "" + parts[3],
        (Integer.parseInt(parts[4]) << 8) + Integer.parseInt(parts[5]));
    if (socket == null)
      throw new SocketTimeoutException();
    return socket;
  }
  
  /**
   * LISTs the exact path and parses its first line, skipping one leading line that starts with the
   * tested prefix; the reply is read in finally after the data socket closes.
   */
  private ListingEntry fetchEntry(String pFile)
    throws IOException, ConnectionRefusedException
  {
    Socket socket = null;
    pFile = normalizePath(pFile);
    BufferedReader in = null;
    String res = null;
    try
    {
      socket = openDataConnection(CMD_LIST, MESSAGES[12], pFile);
      in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      res = in.readLine();
      if ((res != null) && 
        (res.toLowerCase().startsWith(MESSAGES[13]))) {
        res = in.readLine();
      }
    } finally {
      if (in != null)
        in.close();
      if (socket != null) {
        socket.close();
        readReply(CMD_LIST);
      }
    }
    ListingEntry local = null;
    // With no line at all, a non-2xx reply is a refusal; otherwise the parent listing is searched.
    if ((res == null) || (res.length() <= 0)) {
      if (this.mCode != REPLY_SUCCESS) {
        throw new ConnectionRefusedException("");
      }
      return findEntryByName(pFile);
    }
    detectListParser(res);
    ListingEntry entry = this.mListParser.parseLine(null, res);
    String path = PathUtils.extractPart(pFile, 12);
    // A parsed entry without a name takes the requested name part; one with a different name is
    // replaced by the parent listing's match when one exists.
    if (entry.getName().equals("")) {
      entry.setName(path);
    } else if (!entry.getName().equalsIgnoreCase(path)) {
      local = findEntryByName(pFile);
      if (local != null) {
        return local;
      }
    }
    entry.setPath(pFile);
    return entry;
  }
  
  private void resetReply()
  {
    this.mCode = NO_CODE;
    this.mMessage = "";
  }
  
  /**
   * Only the first character counts: "550 Not found" gives 5 and "226 Done" gives 2; a non-digit
   * or '0' gives 0.
   */
  private int parseReplyCode(String pLine)
  {
    if ((pLine != null) && (pLine.length() > 0))
    {
      char code0 = pLine.charAt(0);
      if (Character.isDigit(code0))
      {
        int res = Integer.parseInt(String.valueOf(code0));
        if ((res < 1) && (res >= 0)) {
            return 0;
        }
        return res;
      }
    }
    return 0;
  }
  
  /**
   * Chosen once from SYST: Unix when the system type starts with the tested prefix, Windows
   * otherwise.
   */
  private ListingParser getListParser()
    throws IOException, ConnectionRefusedException
  {
    if (this.mListParser == null)
      if (isUnixServer())
        this.mListParser = new UnixListingParser();
      else
        this.mListParser = new WindowsListingParser();
    return this.mListParser;
  }

  /**
   * Listens on a free port and sends PORT with the control socket's local address and that port
   * split into two bytes: 5001 goes out as 19 (5001 >> 8) and 137 (5001 & 0xFF). The local address
   * must yield four numeric parts.
   */
  private ServerSocket openActiveConnection()
      throws IOException, ConnectionRefusedException {
    int[] values = new int[6];
    String hostAddress = this.mCli.getLocalAddress().getHostAddress();
    StringTokenizer st = new StringTokenizer(hostAddress, "");
    for (int j = 0; j < 4; j++)
      values[j] = Integer.parseInt(st.nextToken());
    // Port 0 lets the system pick any free port.
    ServerSocket serverSocket = new ServerSocket(0);
    int k = serverSocket.getLocalPort();
    values[4] = ((k & 0xFF00) >> 8);
    values[5] = (k & 0xFF);
    StringBuffer buffer = new StringBuffer();
    for (int m = 0; m < values.length; m++) {
      buffer.append(values[m]);
      if (m < values.length - 1)
        buffer.append("");
    }
    sendCommand(CMD_PORT, MESSAGES[29], buffer.toString());
    return serverSocket;
  }
  
  /**
   * Passive mode connects before sending the command; active mode listens first, sends the
   * command, then accepts the server's connection within mTimeout seconds, since the server
   * connects only after the command. The listening socket is always closed, the returned socket
   * stays open, and a command reply outside its expected row fails before any data flows.
   */
  private Socket openDataConnection(int pExpectedCode, String pCommand, String pArgument) throws IOException, ConnectionRefusedException
  {
    ServerSocket serverSocket = null;
    Socket socket;
    try
    {
      if (this.isPasv)
      {
        socket = openPassiveConnection();
      }
      else
      {
        serverSocket = openActiveConnection();
        serverSocket.setSoTimeout(this.mTimeout * 1000);
        socket = null;
      }
      sendCommand(pExpectedCode, pCommand, pArgument);
      if (!this.isPasv)
        socket = serverSocket.accept();
    }
    finally
    {
      if (serverSocket != null)
        serverSocket.close();
    }
    return socket;
  }

  /**
   * XORs each character in place with one of five keys picked by its position modulo 5, then
   * returns the interned string built from the array.
   */
  private static String decode(char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      char c = chars[i];
      int key;
      switch (i % 5)
      {
        case 0:
          key = 102;
          break;
        case 1:
          key = 7;
          break;
        case 2:
          key = 92;
          break;
        case 3:
          key = 62;
          break;
        default:
          key = 55;
          break;
      }
      chars[i] = (char) (key ^ c);
    }
    return new String(chars).intern();
  }

  /**
   * Copies the text into an array; a one-character text has that character XORed with 0x37 first.
   */
  private static char[] toChars(String text)
  {
    char[] chars = text.toCharArray();
    if (chars.length == 1)
    {
      chars[0] ^= 0x37;
    }
    return chars;
  }
}
