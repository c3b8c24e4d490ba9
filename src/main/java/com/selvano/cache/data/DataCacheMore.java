package com.selvano.cache.data;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;

public class DataCacheMore {

	//Html图片获取
	protected static Html.ImageGetter imgGetter=new Html.ImageGetter(){
		@Override
		public Drawable getDrawable(String source) {
			return null;
		}
	};
	
	/**
	 * Returns the introduction as five indented paragraphs, parsed fresh on each call.
	 */
	public static Spanned getWMSS(){
		StringBuilder tagData=new StringBuilder();
		tagData.append("<p>&nbsp;&nbsp;&nbsp;&nbsp;掌上淘医是示例健康网倾心打造的一款可以随时随地找好医院，方便就医的手机应用。</p>");
		tagData.append("<p>&nbsp;&nbsp;&nbsp;&nbsp;示例健康网隶属于示例公司，依托强大的医疗资源专业背景支持、凭借雄厚的互联网技术开发及丰富的推广经验，示例健康网推出了多款医疗网络产品。</p>");
		tagData.append("<p>&nbsp;&nbsp;&nbsp;&nbsp;致力于为用户建立起医疗信息最全的健康网络平台，为全球华人带来“简单，严谨，最可依赖”的健康信息服务。");
		tagData.append("<p>&nbsp;&nbsp;&nbsp;&nbsp;掌上淘医作为示例健康网产品中心的一份子，将秉承公司一贯的 “为百姓寻找优质医疗资源”责任感，不断前行，专注移动健康方向，与您携手将健康牢牢的握在手中。</p>");
		tagData.append("<p>&nbsp;&nbsp;&nbsp;&nbsp;示例健康网是一支年轻的团队，但是，请不要质疑，80后的我们一直在路上，不管未来压力有多大，我们都会用最专业的服务意识和创新精神，努力成为家喻户晓的医疗健康平台与门户网站，相信我们，相信示例健康网。</p>");
		
		// The leading &nbsp; entities give each paragraph a visible indent, since Html collapses
		// ordinary leading spaces.
		return fromHtml(tagData.toString());
	}
	
	
	/**
	 * The anchor becomes a URLSpan; whether it can be tapped depends on the TextView's movement
	 * method, not on this code.
	 */
	public static Spanned getLXWM(){
		StringBuilder tagData=new StringBuilder();
		tagData.append("<p>新浪微博：<a target=\"_blank\" href=\"http://weibo.com/sampleaccount\">weibo.com/sampleaccount</a></p>");
		tagData.append("<p>E-mail：ceo@company.example web@company.example</p>");
		tagData.append("<p>用户反馈QQ：10000000</p>");
		
		return fromHtml(tagData.toString());
	}
	
	
	/**
	 * Builds the longest text: bold headings, each followed by numbered paragraphs, all joined
	 * into one string before a single parse.
	 */
	public static Spanned getSM(){	
		StringBuilder tagData=new StringBuilder();
		// Html renders strong as a bold span; the heading's line break comes from the p tags
		// around it.
		tagData.append("<strong>隐私声明</strong>");
		tagData.append("<p>1、掌上淘医不会向任何人出售或出借您的个人信息，除非事先得到您的许可。</p>");
		tagData.append("<p>2、为服务用户的目的，掌上淘医可能通过您的个人信息，向您提供服务，包括但不限于向您发出活动或服务信息等。</p>");
		tagData.append("<p>3、经您同意，您的个人信息可以向第三方披露。</p>");
		tagData.append("<p>4、在您使用掌上淘医客户端时，网站自动接收并记录您的相关服务器数据，包括但不限于IP地址、Cookie中的资料及您要求取用的网页记录。</p>");
		tagData.append("<p>5、如果你认为掌上淘医用户通过掌上淘医提供的信息存储空间所上载、传播的内容侵犯了你的信息网络传播权或者删除、改变了你的权利管理电子信息的，你可以通过在线或线下两个途径向掌上淘医提交书面通知，或向掌上淘医所设立的专门接受版权投诉和侵权通知的专属邮箱（ceo@company.example）发送邮件，要求掌上淘医删除该作品或者断开该作品的链接。通知书需由权利人或其合法授权人亲笔签名，若为单位则需加盖单位公章。</p>");
		tagData.append("<p>6、如果您是符合资格的知识产权投诉人并已提起投诉，应被投诉人要求，向投诉人披露您的个人信息。</p>");
		tagData.append("<p>7、如果您出现有关违反中华人民共和国法律或者网站政策的情况，需要向第三方披露您的个人信息。</p>");
		tagData.append("<p>8、为提供您所要求的产品和服务，而必须和第三方分享您的个人信息。</p>");
		tagData.append("<p>9、用户名和昵称中不能含有非法和侵害他人权益的文字。</p>");
		tagData.append("<p>10、注册成功后，会员必须保护好自己的帐号和密码，因会员本人泄露而造成的任何损失由会员本人负责。</p>");
		tagData.append("<p>11、不得盗用他人帐号，由此行为造成的后果自负。</p>");
		tagData.append("<p>12、本公司保留对本政策作出不定时修改的权利。</p>");
		tagData.append("<strong>免责声明</strong>");
		tagData.append("<p>1、掌上淘医所有信息仅供参考，不做任何可能性的根据。</p>");
		tagData.append("<p>2、掌上淘医致力于提供正确、完整有效的健康资讯，但不保证信息的正确性和完整性，且不对因信息的不正确或遗漏导致的任何损失或损害承担责任。</p>");
		tagData.append("<p>3、掌上淘医客户端提供的任何医疗信息，仅供参考，不能代替任何参考，如自行使用本客户端资料发现偏差，本公司概不负责，亦不负任何法律责任。</p>");
		tagData.append("<p>4、是否采用本客户端的医院意见为提问者个人行为，本公司不承担任何可能产生的责任。</p>");			
		tagData.append("<p>5、本公司保留对本声明作出不定时修改的权利。</p>");	
		tagData.append("<strong>版权声明</strong>");
		tagData.append("<p>1、掌上淘医客户端所承载的内容（文、图、视频、音频）均为传播有益健康资讯为目的，不对其真实性、科学性、严肃性做任何形式保证。</p>");
		tagData.append("<p>2、掌上淘医客户端所承载的内容（文、图、视频、音频）的版权归版权人所有。</p>");
		tagData.append("<p>3、示例公司享有本客户端数据结构、视觉设计、部分内容的全部版权，未经示例公司授权，任何机构和个人无权使用本公司版权内容。</p>");
		tagData.append("<p>4、非本客户端版权的内容无法一一和版权所有人联系，如版权所有人认为不应免费使用，或有其他要求，请及时联系示例公司。</p>");
		tagData.append("<p>5、已授权本客户端使用的版权内容，如需使用，需第一时间通知示例公司和版权所有者获得授权。</p>");
		tagData.append("<p>6、本公司保留对本声明作出不定时修改的权利。</p>");
		tagData.append("<strong>版权声明</strong>");
		tagData.append("<p>示例公司</p>");
		tagData.append("<p>2012年6月</p>");

		return fromHtml(tagData.toString());
	}
	
	
	/**
	 * The null tag handler makes Html skip tags it does not know and keep their inner text.
	 */
	public static Spanned fromHtml(String source){
		return Html.fromHtml(source, imgGetter,null);
	}
}
