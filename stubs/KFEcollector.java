/*
 * KFEcollector - a stand-in for the collector, the engine that watches the network traffic and
 * computes the times. It is not the collector and computes nothing: it answers each request of
 * the servlet with records read from a data file, so that every report page can run on data we
 * give it.
 *
 * Start:	java stubs/KFEcollector.java PORT DATAFILE
 * It listens on 127.0.0.1:PORT only, prints "KFEcollector listening on 127.0.0.1:PORT" once it
 * accepts connections, and serves each connection (one request, one reply) on its own thread.
 *
 * Wire format (see src/main/c/KFEjni.c): every integer is 4 bytes big-endian; a string is its
 * byte length, then its UTF-8 bytes; every message starts with its total length, those 4 bytes
 * included.
 *	request:	length, type, view, continuationIdx, scrollAmount, pathId, IPaddr, debug,
 *			transName, subTransName
 *	reply:		length, header record, entry count, entry records
 *	record:		field count, then per field the tag 'I' and an integer, or 'S' and a string
 *
 * Types 27 to 32 (URL include/exclude rules) answer from an in-memory rule list per transaction,
 * seeded from the type 27 blocks of the data file. Every other type answers with the first block
 * of the data file that matches the request (the rules are at the top of the data file); a request
 * that no block matches gets an empty reply: a header with no fields and no entries.
 */
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class KFEcollector
{
	// The collector start-up time that the token START stands for; a restart changes it, so the
	// servlet reloads its transaction lists.
	static final int START = (int)(System.currentTimeMillis() / 1000);
	static final String ANY = "*";

	// One block of the data file: its key and the records it answers.
	static class Block
	{
		int type;
		Object tran = ANY, path = ANY, sub = ANY, ip = ANY;
		List<Object> header;
		List<List<Object>> entries = new ArrayList<>();
	}

	// One URL rule, and the rule list of one transaction.
	static class Rule
	{
		int id, flags, hits;
		String text;
	}

	static class RuleList
	{
		int precedence = 1;		// 1 include first, 2 exclude first
		List<Rule> rules = new ArrayList<>();
	}

	static List<Block> blocks = new ArrayList<>();
	static Map<String, RuleList> ruleLists = new HashMap<>();

	public static void main(String[] args) throws Exception
	{
		if (args.length != 2)
		{
			System.err.println("usage: java stubs/KFEcollector.java PORT DATAFILE");
			System.exit(2);
		}
		int port = Integer.parseInt(args[0]);
		try
		{
			load(Paths.get(args[1]));
		}
		catch (IOException e)
		{
			System.err.println("KFEcollector: " + e);
			System.exit(1);
		}

		ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		System.out.println("KFEcollector listening on 127.0.0.1:" + server.getLocalPort());
		System.out.flush();
		while (true)
		{
			Socket sock = server.accept();
			new Thread(() -> serve(sock)).start();
		}
	}

	// Reads the data file; see the comment at its top for the format.
	static void load(Path file) throws IOException
	{
		int lineNo = 0;
		Block block = null;
		List<Object> record = null;
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8))
		{
			lineNo++;
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			try
			{
				List<Object> fields = tokens(line.substring(1));
				if (block == null && line.charAt(0) != '@')
					throw new IllegalArgumentException("a record before the first @ line");
				switch (line.charAt(0))
				{
					case '@':
						block = new Block();
						blocks.add(block);
						block.type = (Integer)fields.get(0);
						Object[] key = {ANY, ANY, ANY, ANY};
						for (int i = 1; i < fields.size(); i++)
							key[i - 1] = fields.get(i);
						block.tran = key[0];
						block.path = key[1];
						block.sub = key[2];
						block.ip = key[3];
						record = null;
						break;
					case 'H':
						block.header = record = fields;
						break;
					case 'E':
						block.entries.add(record = fields);
						break;
					case '+':
						if (record == null)
							throw new IllegalArgumentException("+ without a record before it");
						record.addAll(fields);
						break;
					default:
						throw new IllegalArgumentException("unknown line tag");
				}
				for (Object field : fields)
					if (field == ANY && line.charAt(0) != '@')
						throw new IllegalArgumentException("* outside a key");
			}
			catch (RuntimeException e)
			{
				throw new IOException(file + ":" + lineNo + ": " + e.getMessage() + ": " + line);
			}
		}

		// Seed the URL rule lists from the type 27 blocks:
		// H tranName startTime flags count continuation, E urlName urlLen id hitCount flags.
		for (Block b : blocks)
		{
			if (b.type != 27 || b.header == null)
				continue;
			RuleList list = ruleList((String)b.header.get(0));
			list.precedence = (((Integer)b.header.get(2)) & 2) != 0 ? 2 : 1;
			for (List<Object> e : b.entries)
			{
				Rule rule = new Rule();
				rule.text = (String)e.get(0);
				rule.id = (Integer)e.get(2);
				rule.hits = (Integer)e.get(3);
				rule.flags = (Integer)e.get(4);
				list.rules.add(rule);
			}
		}
	}

	// Splits the fields of a line: "a string", an integer (decimal, or hex as 0x...), START or *.
	static List<Object> tokens(String text)
	{
		List<Object> fields = new ArrayList<>();
		int i = 0;
		while (i < text.length())
		{
			char c = text.charAt(i);
			if (Character.isWhitespace(c))
			{
				i++;
			}
			else if (c == '"')
			{
				int end = text.indexOf('"', i + 1);
				if (end < 0)
					throw new IllegalArgumentException("unterminated string");
				fields.add(text.substring(i + 1, end));
				i = end + 1;
			}
			else
			{
				int end = i;
				while (end < text.length() && !Character.isWhitespace(text.charAt(end)))
					end++;
				String word = text.substring(i, end);
				if (word.equals("START"))
					fields.add(START);
				else if (word.equals(ANY))
					fields.add(ANY);
				else
					fields.add(Integer.decode(word));
				i = end;
			}
		}
		return fields;
	}

	// One connection: read one request, write one reply, close.
	static void serve(Socket sock)
	{
		try (Socket s = sock)
		{
			s.setSoTimeout(30000);
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			int length = in.readInt();
			byte[] body = new byte[length - 4];
			in.readFully(body);
			DataInputStream req = new DataInputStream(new ByteArrayInputStream(body));
			int type = req.readInt();
			int view = req.readInt();
			int continuationIdx = req.readInt();
			req.readInt();			// scrollAmount: everything is sent in one reply
			int pathId = req.readInt();
			int ipAddr = req.readInt();
			int debug = req.readInt();
			String tran = readString(req);
			String sub = readString(req);
			if (debug == 1)
				System.err.println("KFEcollector: type=" + type + " view=" + view + " idx=" + continuationIdx
					+ " pathId=" + pathId + " IPaddr=" + ipAddr + " tran<" + tran + "> sub<" + sub + ">");

			List<Object> header = new ArrayList<>();
			List<List<Object>> entries = new ArrayList<>();
			if (type >= 27 && type <= 32)
			{
				rules(type, view, continuationIdx, tran, sub, header, entries);
			}
			else
			{
				for (Block b : blocks)
				{
					if (b.type == type && match(b.tran, tran) && match(b.path, pathId)
						&& match(b.sub, sub) && match(b.ip, ipAddr))
					{
						if (b.header != null)
							header = b.header;
						entries = b.entries;
						break;
					}
				}
			}

			OutputStream out = s.getOutputStream();
			out.write(reply(header, entries));
			out.flush();
		}
		catch (IOException | RuntimeException e)
		{
			System.err.println("KFEcollector: " + e);
		}
	}

	static String readString(DataInputStream in) throws IOException
	{
		byte[] bytes = new byte[in.readInt()];
		in.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	// A key matches when it is *, the same integer, or the same name (ignoring case, as the
	// servlet compares transaction names).
	static boolean match(Object key, Object value)
	{
		if (key == ANY)
			return true;
		if (key instanceof String)
			return ((String)key).equalsIgnoreCase((String)value);
		return key.equals(value);
	}

	// The rule list of a transaction, made empty (include first) on first use.
	static RuleList ruleList(String tranName)
	{
		return ruleLists.computeIfAbsent(tranName.toLowerCase(), k -> new RuleList());
	}

	static Rule findRule(RuleList list, int id)
	{
		for (Rule rule : list.rules)
			if (rule.id == id)
				return rule;
		return null;
	}

	static Rule findRule(RuleList list, String text)
	{
		for (Rule rule : list.rules)
			if (rule.text.equals(text))
				return rule;
		return null;
	}

	// Types 27 (list), 28 (add), 29 (remove), 30 (read), 31 (edit), 32 (precedence). 28 to 32
	// answer tranName, rule text, return code (0 done, 12 no rule with that id, 16 the rule
	// already exists, 18 bad precedence) and flags.
	static void rules(int type, int view, int id, String tran, String text,
		List<Object> header, List<List<Object>> entries)
	{
		synchronized (ruleLists)
		{
			RuleList list = ruleList(tran);
			Rule rule = null;
			int rc = 0;
			int flags = view;
			if (text.equals("NOTRANSNAME"))
				text = "";
			switch (type)
			{
				case 27:
					flags = list.precedence;
					for (Rule r : list.rules)
					{
						flags |= ((r.flags & 4) != 0) ? 0x10 : 0;
						flags |= ((r.flags & 8) != 0) ? 0x20 : 0;
						entries.add(Arrays.asList(r.text, r.text.length(), r.id, r.hits, r.flags));
					}
					header.addAll(Arrays.asList(tran, START, flags, list.rules.size(), -1));
					return;
				case 28:
					if (findRule(list, text) != null)
					{
						rc = 16;
						break;
					}
					rule = new Rule();
					for (Rule r : list.rules)
						rule.id = Math.max(rule.id, r.id);
					rule.id++;
					rule.text = text;
					rule.flags = view;
					list.rules.add(rule);
					break;
				case 29:
				case 30:
					rule = findRule(list, id);
					if (rule == null)
					{
						rc = 12;
						flags = 0;
						break;
					}
					text = rule.text;
					flags = rule.flags;
					if (type == 29)
						list.rules.remove(rule);
					break;
				case 31:
					rule = findRule(list, id);
					Rule same = findRule(list, text);
					if (rule == null)
						rc = 12;
					else if (same != null && same != rule)
						rc = 16;
					else
					{
						rule.text = text;
						rule.flags = view;
					}
					break;
				case 32:
					if (view == 1 || view == 2)
						list.precedence = view;
					else
						rc = 18;
					flags = list.precedence;
					break;
			}
			header.addAll(Arrays.asList(tran, text, rc, flags));
		}
	}

	// Builds a reply: length, header record, entry count, entry records.
	static byte[] reply(List<Object> header, List<List<Object>> entries) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(0);
		record(out, header);
		out.writeInt(entries.size());
		for (List<Object> entry : entries)
			record(out, entry);
		byte[] msg = bytes.toByteArray();
		int length = msg.length;
		msg[0] = (byte)(length >>> 24);
		msg[1] = (byte)(length >>> 16);
		msg[2] = (byte)(length >>> 8);
		msg[3] = (byte)length;
		return msg;
	}

	static void record(DataOutputStream out, List<Object> fields) throws IOException
	{
		out.writeInt(fields.size());
		for (Object field : fields)
		{
			if (field instanceof Integer)
			{
				out.writeByte('I');
				out.writeInt((Integer)field);
			}
			else
			{
				byte[] utf8 = ((String)field).getBytes(StandardCharsets.UTF_8);
				out.writeByte('S');
				out.writeInt(utf8.length);
				out.write(utf8);
			}
		}
	}
}
