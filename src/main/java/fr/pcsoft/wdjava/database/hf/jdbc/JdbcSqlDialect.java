/*
 * Supplies the JDBC-specific pieces of SQL that the generic database layer asks for: type names,
 * column definitions, quoted identifiers, alias and key clauses, table-definition statements and a
 * single-number query. The SQL text comes from a positional table of fragments built once when the
 * class loads. The builder methods pick fragments by index and join them with the names, sizes and
 * values passed in. Opening a connection is left to the base class, after which the isolation
 * level is lowered where the driver allows it. Several capability queries return fixed answers.
 */
package fr.pcsoft.wdjava.database.hf.jdbc;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.Messages;
import fr.pcsoft.wdjava.core.util.StringUtils;
import fr.pcsoft.wdjava.database.hf.ColumnDescription;
import fr.pcsoft.wdjava.database.hf.HfConfigCallback;
import fr.pcsoft.wdjava.database.hf.HfFileDef;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;

public class JdbcSqlDialect extends BaseSqlDialect implements HfConfigCallback {
    /**
     * Format pattern used only by quoteName, which fills it with two arguments: the name after
     * stripping the prefix, then the name as given.
     */
    private static final String quoteFormat = decodeString(prepareChars(""));
    /**
     * Positional table of 42 fragments that the methods below address by literal index, so
     * inserting, removing or reordering an entry changes what every builder using a later index
     * emits.
     */
    private static final String[] sqlFragments = {
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars("")),
        decodeString(prepareChars(""))
    };

    /**
     * Surrounds the value with a pair of fragments chosen by the type code; for example, type 14
     * yields fragment 36, then the value, then fragment 38. Any type other than 11, 14 or 34
     * leaves the buffer empty, so the value is dropped and an empty string is returned.
     */
    public static String wrap(String value, int type) {
        StringBuffer buffer = new StringBuffer();
        switch (type) {
            case 11:
                buffer.append(sqlFragments[40]).append(value).append(sqlFragments[41]);
                break;
            case 14:
                buffer.append(sqlFragments[36]).append(value).append(sqlFragments[38]);
                break;
            case 34:
                buffer.append(sqlFragments[39]).append(value).append(sqlFragments[37]);
                break;
        }
        return buffer.toString();
    }

    // XOR-decodes the characters with a repeating five-value key
    private static String decodeString(char[] chars) {
        // Changes the passed array in place and picks each key by position modulo 5, so position 7
        // uses the same key as position 2.
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char ch = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 36;
                    break;
            }
            chars[i] = (char) (ch ^ key);
        }
        // Interning makes equal fragments share one String instance across the table.
        return new String(chars).intern();
    }

    /**
     * Only a one-character input is altered here, by XOR with 36, before decodeString applies its
     * position-0 key of 23 to the same character; longer inputs pass through unchanged.
     */
    private static char[] prepareChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 36;
        }
        return chars;
    }

    @Override
    public fr.pcsoft.wdjava.database.hf.requete.parsing.QueryParser createQueryParser() {
        // Hands this dialect to the new parser, so every parser it creates is tied to this
        // instance.
        return new fr.pcsoft.wdjava.database.hf.requete.parsing.JdbcQueryParser(this);
    }

    @Override
    protected Object readValue(ColumnDescription column, ResultSet resultSet, int index) throws SQLException {
        // Reads every column as a timestamp, whatever type the column description gives.
        return resultSet.getTimestamp(index);
    }

    @Override
    public String getTypeName(int type) {
        String typeName;
        switch (type) {
            case 50:
            case 51:
                typeName = sqlFragments[1];
                break;
            case 54:
            case 55:
                typeName = sqlFragments[0];
                break;
            default:
                typeName = super.getTypeName(type);
                break;
        }
        return typeName;
    }

    @Override
    public String columnDefinition(HfFileDef tableDef, ColumnDescription column) {
        StringBuffer buffer = new StringBuffer("");
        buffer.append(column.getSqlName(true, this)).append(" ");
        switch (column.getType()) {
            case 2:
            case 39:
                // Codes 2 and 39 (and 28 below) are the only ones that append the column size, so
                // a size of 40 yields the fragment followed directly by 40.
                buffer.append(sqlFragments[26]).append(column.getSize()).append("");
                break;
            case 3:
                buffer.append(sqlFragments[15]);
                break;
            case 4:
                buffer.append(sqlFragments[10]);
                break;
            case 5:
                buffer.append(sqlFragments[25]);
                break;
            case 6:
                buffer.append(sqlFragments[9]);
                break;
            case 7:
            case 41:
                buffer.append(sqlFragments[19]);
                break;
            case 9:
                buffer.append(sqlFragments[15]);
                break;
            case 11:
                buffer.append(sqlFragments[13]);
                break;
            case 12:
                buffer.append(sqlFragments[16]);
                break;
            case 14:
                buffer.append(sqlFragments[13]);
                break;
            case 17:
                buffer.append(sqlFragments[11]);
                break;
            case 24:
                buffer.append(sqlFragments[12]);
                break;
            case 25:
                buffer.append(sqlFragments[17]);
                break;
            case 26:
                buffer.append(sqlFragments[25]);
                break;
            case 27:
                buffer.append(sqlFragments[17]);
                break;
            case 28:
                buffer.append(sqlFragments[23]).append(column.getSize()).append("");
                break;
            case 29:
            case 40:
                buffer.append(sqlFragments[14]);
                break;
            case 30:
                buffer.append(sqlFragments[18]);
                break;
            case 34:
                buffer.append(sqlFragments[13]);
                break;
            case 35:
                buffer.append(sqlFragments[17]);
                break;
            case 36:
                buffer.append(sqlFragments[20]);
                break;
            case 37:
                buffer.append(sqlFragments[24]);
                break;
            case 38:
                buffer.append(sqlFragments[21]);
                break;
        }
        // A default is written only when one is present and not marked as ignored; the base
        // formatValue renders it with mode 0.
        if (column.getDefaultValue() != null && !column.isDefaultIgnored()) {
            buffer.append(sqlFragments[8]).append(formatValue(column, column.getDefaultValue(), 0));
        }
        // Key columns never receive the not-null marker here, even when they are not nullable.
        if (!column.isNullable() && !column.isKeyColumn()) {
            buffer.append(sqlFragments[22]);
        }
        return buffer.toString();
    }

    @Override
    public String quoteName(String name) {
        String prefix = getPrefix();
        String adjusted;
        if (prefix == null || prefix.equals("")) {
            adjusted = name;
        } else if (name.startsWith(prefix) && name.endsWith(prefix) && name.length() > 1) {
            adjusted = name.substring(1, name.length() - 1);
        } else {
            adjusted = name;
        }
        return StringUtils.format(quoteFormat, new String[]{adjusted, name});
    }

    @Override
    public String buildAliasClause(String keyword, String columnName) {
        return new StringBuffer(sqlFragments[27]).append(columnName).append(sqlFragments[29])
                .append(keyword)
                .append(sqlFragments[30]).append(columnName).append(sqlFragments[28]).toString();
    }

    @Override
    public String buildKeyClause(String keyword, String tableName, String columnName, String direction, int limit) {
        StringBuffer buffer = new StringBuffer("");
        if (limit > -1) {
            buffer.append(sqlFragments[3]).append(limit);
        } else {
            buffer.append(sqlFragments[4]);
        }
        buffer.append(keyword).append(sqlFragments[2]).append(tableName).append(columnName)
                .append(direction);
        return buffer.toString();
    }

    @Override
    public String buildTableClause(String keyword, String tableName, String columnName, String direction, long offset, long limit, String extra, boolean mode) {
        return offset == 0L ?
                buildKeyClause(keyword, tableName, columnName, direction, (int) limit) : "";
    }

    @Override
    public boolean openConnection(String url, String user, String password, String databaseName, String options) {
        boolean opened = super.openConnection(url, user, password, databaseName, options);
        if (opened) {
            try {
                if (this.connection != null && this.connection.getMetaData().supportsTransactionIsolationLevel(Connection.TRANSACTION_READ_UNCOMMITTED)) {
                    this.connection.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
                }
            } catch (SQLException sqlException) {
                WDErreurManager.reportError(Messages.format(sqlFragments[32], url, databaseName) + "\n" + Messages.formatError(sqlFragments[33], databaseName, String.valueOf(sqlException.getErrorCode()), sqlException.getMessage()));
            }
        }
        return opened;
    }

    @Override
    public boolean executeStatement(String sql, Object[] bindings) {
        // Delegates unchanged to the base implementation.
        return super.executeStatement(sql, bindings);
    }

    @Override
    public String[] createTableSql(HfFileDef tableDef) {
        int index = 0;
        ArrayList results = new ArrayList();
        StringBuffer stringBuffer = new StringBuffer(sqlFragments[6]);
        stringBuffer.append(tableDef.getSqlName(true, this)).append("");
        Collection<ColumnDescription> columns = tableDef.getColumns().values();
        for (ColumnDescription columnDescription : columns) {
            if (!columnDescription.isExcluded()) {
                stringBuffer.append(columnDefinition(tableDef, columnDescription));
                stringBuffer.append(sqlFragments[7]);
            }
            String columnFragment = getColumnExtraSql(tableDef, columnDescription);
            if (columnFragment != null && !columnFragment.equals("")) {
                results.add(columnFragment);
            }
        }
        String statement = stringBuffer.toString().trim();
        // When the trimmed text ends in a comma, that one character is cut, so no separator
        // remains after the last column definition.
        String sql = statement.lastIndexOf(',') == statement.length() - 1 ? statement.substring(0, statement.length() - 1) : statement;
        // Inserting at position 0 places the main statement ahead of the extras that were
        // collected during the loop.
        results.add(0, sql + "");
        results.trimToSize();
        String[] statements = new String[results.size()];
        for (Object result : results) {
            statements[index] = (String) result;
            index++;
        }
        return statements;
    }

    @Override
    public long queryLongValue(HfFileDef fileDef, ColumnDescription columnDescription) {
        long result = -1;
        Statement statement = null;
        try {
            StringBuffer query;
            query = new StringBuffer();
            query.append(sqlFragments[34]).append(columnDescription.getSqlName(true, this)).append(sqlFragments[35])
                    .append(fileDef.getSqlName(true, this));
            statement = this.connection.createStatement();
            statement.executeQuery(query.toString());
            // The result set is fetched from the statement twice, once to advance it and once to
            // read it.
            result = statement.getResultSet().next() ? statement.getResultSet().getLong(1) : 0L;
        } catch (SQLException exception) {
            this.lastErrorCode = exception.getErrorCode();
            this.lastErrorMessage = exception.getLocalizedMessage();
        } finally {
            if (statement != null) {
                try {
                    statement.close();
                } catch (SQLException exception) {
                    this.lastErrorCode = exception.getErrorCode();
                    this.lastErrorMessage = exception.getLocalizedMessage();
                    // a failed close discards the value read
                    return -1;
                }
            }
        }
        return result;
    }

    @Override
    public boolean isAutoIncrement(HfFileDef tableDef, ColumnDescription columnDescription) {
        return false;
    }

    @Override
    public Object getDefaultValue() {
        return null;
    }

    @Override
    public int getErrorCategory() {
        return 0;
    }

    @Override
    public String getDialectName() {
        return sqlFragments[31];
    }

    @Override
    public boolean hasNativeSupport() {
        return false;
    }

    @Override
    public boolean supportsBatch() {
        return false;
    }

    /**
     * The keyword is stored as fragment 5 of the table.
     */
    public String getSqlKeyword() {
        return sqlFragments[5];
    }
}
